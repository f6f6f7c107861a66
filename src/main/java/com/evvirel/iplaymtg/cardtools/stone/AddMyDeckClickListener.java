/*
 * Handles a tap on the add-to-my-decks action, reading the "user_login_state" preference first. A
 * logged-in user gets a confirmation YDialog whose buttons are handled by AddMyDeckDialogListener.
 * Anyone else is sent to the default login screen instead.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.UserManager;

class AddMyDeckClickListener implements View.OnClickListener {
    /**
     * Package-visible so AddMyDeckDialogListener can dismiss it; each logged-in tap replaces it
     * with a new dialog.
     */
    YDialog dialog;
    final HsDeckEditActivity activity;

    AddMyDeckClickListener(HsDeckEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.prefs.getBoolean("user_login_state", false)) {
            dialog = new YDialog(activity.context, "\n" + activity.getString(R.string.is_add_my_created_deck)
                    , "", activity.getString(R.string.submit), activity.getString(R.string.cancel)
                    , R.drawable.nav_isexchange, 3);
            dialog.show();
            dialog.setListener(new AddMyDeckDialogListener(this));
        } else {
            UserManager.getInstance().openLoginDefault(activity.context);
        }
    }
}
