/*
 * Shows a confirmation dialog when its view is clicked and hands the dialog's buttons to an
 * AddMyDeckDialogListener. That listener reads the dialog back through the static getters below.
 * Each constructor sets one activity field from its argument and the other to null. onClick picks
 * its branch by testing editActivity, so the draft-edit branch runs whenever editActivity is null.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

/**
 * Opens a confirm dialog before the current cards are sent as a deck of the user's own.
 * DeckDraftEditActivity gives activity, DeckEditActivity gives editActivity; the other stays null.
 */
public class AddMyDeckClickListener implements View.OnClickListener {
    public final DeckDraftEditActivity activity;
    public final DeckEditActivity editActivity;
    /**
     * Null until the first click, and replaced by a new dialog on every click, so both getters
     * return the dialog from the latest click.
     */
    private YDialog dialog;


    public AddMyDeckClickListener(DeckDraftEditActivity activity) {
        this.activity = activity;
        this.editActivity = null;
    }

    public AddMyDeckClickListener(DeckEditActivity deckEditActivity) {
        this.activity = null;
        this.editActivity = deckEditActivity;
    }

    static public YDialog getDialog(AddMyDeckClickListener addMyDeckClickListener) {
        return addMyDeckClickListener.dialog;
    }

    /**
     * Returns the same field as getDialog; the dialog listener uses this one on the edit path.
     */
    public static YDialog getAddDialog(AddMyDeckClickListener listener) {
        return listener.dialog;
    }

    @Override
    public void onClick(View v) {
        if (editActivity != null) {
            dialog = new YDialog(DeckEditActivity.getContext(editActivity), editActivity.getString(R.string.is_add_my_created_deck), "",
                    editActivity.getString(R.string.submit),
                    editActivity.getString(R.string.cancel),
                    R.drawable.nav_isexchange,
                    3);
            // The listener is attached after show() and is a new AddMyDeckDialogListener on each
            // click, wrapping this click listener.
            dialog.show();
            dialog.setListener(new AddMyDeckDialogListener(this));
            return;
        }
        // Reached when editActivity is null; unlike the edit path, the title text starts with a
        // newline.
        dialog = new YDialog(DeckDraftEditActivity.getContext(activity), "\n" + activity.getString(R.string.is_add_my_created_deck),"",
                activity.getString(R.string.submit), activity.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        //弹出是否确定提交编辑的卡组
        dialog.show();
        dialog.setListener(new AddMyDeckDialogListener(this));
    }
}
