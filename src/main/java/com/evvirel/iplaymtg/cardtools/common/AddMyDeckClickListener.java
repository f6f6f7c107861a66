package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

/**
 * Opens a confirm dialog before the current cards are sent as a deck of the user's own.
 */
public class AddMyDeckClickListener implements View.OnClickListener {
    public final DeckDraftEditActivity activity;
    private YDialog dialog;


    public AddMyDeckClickListener(DeckDraftEditActivity activity) {
        this.activity = activity;
    }

    static public YDialog getDialog(AddMyDeckClickListener addMyDeckClickListener) {
        return addMyDeckClickListener.dialog;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click. AddMyDeckDialogListener reads it back through
        // getDialog to dismiss it.
        dialog = new YDialog(DeckDraftEditActivity.getContext(activity), "\n" + activity.getString(R.string.is_add_my_created_deck),"",
                activity.getString(R.string.submit), activity.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        //弹出是否确定提交编辑的卡组
        dialog.show();
        dialog.setListener(new AddMyDeckDialogListener(this));
    }
}
