package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.UserManager;

/**
 * Copy-to-my-decks button. It needs a logged-in user and asks for confirmation first.
 */
public class AddDeckClickListener implements View.OnClickListener {
    public final LohDeckEditActivity activity;
    private YDialog dialog;

    public AddDeckClickListener(final LohDeckEditActivity activity) {
        super();
        this.activity = activity;
    }

    public static YDialog getDialog(final AddDeckClickListener addDeckClickListener) {
        return addDeckClickListener.dialog;
    }

    @Override
    public void onClick(final View view) {
        // Without the login flag, the login screen opens and no dialog is shown.
        if (!LohDeckEditActivity.getSharedPrefs(this.activity).getBoolean("user_login_state", false)) {
            UserManager.getInstance().openLoginDefault(LohDeckEditActivity.getContext(this.activity));
            return;
        }
        (this.dialog = new YDialog(LohDeckEditActivity.getContext(this.activity), "\n" + this.activity.getString(R.string.is_add_my_created_deck), "", this.activity.getString(R.string.submit), this.activity.getString(R.string.cancel), R.drawable.nav_isexchange, 3)).show();
        // The dialog is kept in a field so AddDeckDialogListener can dismiss it. The listener is
        // attached after show().
        this.dialog.setListener(new AddDeckDialogListener(this));
    }
}
