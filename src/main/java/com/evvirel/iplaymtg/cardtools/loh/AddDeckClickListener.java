/*
 * Handles taps on the copy-to-my-decks button from either deck screen. It reads the login flag
 * from that screen's shared preferences and sends a logged-out user to the login flow. A logged-in
 * user instead gets a confirmation YDialog wired to an AddDeckDialogListener. The dialog is kept
 * in a field so that the dialog listener can reach it through getDialog and dismiss it.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.UserManager;

/**
 * Click handler for the button that adds this deck to the user's own decks.
 * Copy-to-my-decks button. It needs a logged-in user and asks for confirmation first.
 * LohDeckActivity gives activity, LohDeckEditActivity gives editActivity; the other stays null.
 */
public class AddDeckClickListener implements View.OnClickListener {
    /**
     * Holds the latest confirmation dialog. It is null until a logged-in user has tapped once, so
     * getDialog is meaningful only after a confirmation was shown.
     */
    private YDialog dialog;
    public final LohDeckActivity activity;
    public final LohDeckEditActivity editActivity;

    public AddDeckClickListener(LohDeckActivity activity) {
        this.activity = activity;
        this.editActivity = null;
    }

    public AddDeckClickListener(final LohDeckEditActivity activity) {
        super();
        this.activity = null;
        this.editActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-null editActivity selects the edit-screen path. Otherwise activity must be
        // non-null, because the path below reads its preferences through getPrefs.
        if (editActivity != null) {
            if (!LohDeckEditActivity.getSharedPrefs(this.editActivity).getBoolean("user_login_state", false)) {
                UserManager.getInstance().openLoginDefault(LohDeckEditActivity.getContext(this.editActivity));
                return;
            }
            (this.dialog = new YDialog(LohDeckEditActivity.getContext(this.editActivity), "\n" + this.editActivity.getString(R.string.is_add_my_created_deck), "", this.editActivity.getString(R.string.submit), this.editActivity.getString(R.string.cancel), R.drawable.nav_isexchange, 3)).show();
            // The field is assigned before the listener is built, so the listener's getDialog call
            // returns exactly this dialog.
            this.dialog.setListener(new AddDeckDialogListener(this));
            return;
        }
        boolean login = LohDeckActivity.getPrefs(this.activity).getBoolean("user_login_state", false);
        if (!login) {
            UserManager.getInstance().openLoginDefault(LohDeckActivity.getContext(this.activity));
        } else {
            this.dialog = new YDialog(LohDeckActivity.getContext(this.activity), "\n" + this.activity.getString(R.string.is_add_my_created_deck), "", this.activity.getString(R.string.submit), this.activity.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
            this.dialog.show();
            this.dialog.setListener(new AddDeckDialogListener(this));
        }
    }

    /**
     * Static accessor that lets AddDeckDialogListener dismiss the dialog this listener created. It
     * returns null if no dialog was shown yet.
     */
    public static YDialog getDialog(AddDeckClickListener listener) {
        return listener.dialog;
    }
}
