/*
 * Handles the add-to-my-decks button. A user whose user_login_state preference is false is passed
 * to UserManager.openLoginDefault instead. Otherwise a confirmation YDialog is shown and an
 * AddDeckDialogListener handles its buttons. The dialog is kept in a field so that listener can
 * reach it through getDialog and dismiss it.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.UserManager;

public class AddDeckClickListener implements View.OnClickListener
{
    public final DeckDraftHistoryActivity activity;
    private YDialog dialog;

    public AddDeckClickListener(DeckDraftHistoryActivity activity)
    {
        this.activity = activity;
    }

    public static YDialog getDialog(AddDeckClickListener listener)
    {
        return listener.dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The flag defaults to false, so a missing preference counts as logged out and no dialog
        // is built.
        if (!DeckDraftHistoryActivity.getPrefs(activity).getBoolean("user_login_state", false))
        {
            UserManager.getInstance().openLoginDefault(DeckDraftHistoryActivity.getContext(activity));
            return;
        }
        dialog = new YDialog(DeckDraftHistoryActivity.getContext(activity),
                "\n" + activity.getString(R.string.is_add_my_created_deck),
                "", activity.getString(R.string.submit),
                activity.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new AddDeckDialogListener(this));

    }
}
