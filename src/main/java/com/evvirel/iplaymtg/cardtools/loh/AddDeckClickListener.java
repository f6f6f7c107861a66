package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.UserManager;

/**
 * Click handler for the button that adds this deck to the user's own decks.
 */
public class AddDeckClickListener implements View.OnClickListener {
    private YDialog dialog;
    public final LohDeckActivity activity;

    public AddDeckClickListener(LohDeckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logged-out users go to login. Otherwise each click builds a new confirmation dialog and
        // keeps it in the field, so AddDeckDialogListener can dismiss it.
        boolean login = LohDeckActivity.getPrefs(this.activity).getBoolean("user_login_state", false);
        if (!login) {
            UserManager.getInstance().openLoginDefault(LohDeckActivity.getContext(this.activity));
        } else {
            this.dialog = new YDialog(LohDeckActivity.getContext(this.activity), "\n" + this.activity.getString(R.string.is_add_my_created_deck), "", this.activity.getString(R.string.submit), this.activity.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
            this.dialog.show();
            this.dialog.setListener(new AddDeckDialogListener(this));
        }
    }

    public static YDialog getDialog(AddDeckClickListener listener) {
        return listener.dialog;
    }
}
