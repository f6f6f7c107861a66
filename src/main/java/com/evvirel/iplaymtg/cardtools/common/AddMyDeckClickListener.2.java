package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

public class AddMyDeckClickListener implements View.OnClickListener {
    private YDialog addDialog;
    public final DeckEditActivity activity;

    public AddMyDeckClickListener(DeckEditActivity deckEditActivity) {
        this.activity = deckEditActivity;
    }

    public static YDialog getAddDialog(AddMyDeckClickListener listener) {
        return listener.addDialog;
    }

    /**
     * A new dialog is built on each click. AddMyDeckDialogListener reaches it through
     * getAddDialog, so it must be set before setListener.
     */
    @Override
    public void onClick(View view) {
        addDialog = new YDialog(DeckEditActivity.getContext(activity), activity.getString(R.string.is_add_my_created_deck), "",
                activity.getString(R.string.submit),
                activity.getString(R.string.cancel),
                R.drawable.nav_isexchange,
                3);
        addDialog.show();
        addDialog.setListener(new AddMyDeckDialogListener(this));
    }
}
