/*
 * Opens a confirmation dialog when its view is clicked, and keeps that dialog so the dialog's
 * button listener can dismiss it later.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

public class AddDeckClickListener implements View.OnClickListener {

    private YDialog dialog;
    public final GwentDeckEditActivity activity;

    public AddDeckClickListener(GwentDeckEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that AddDeckDialogListener uses to reach the dialog; it returns null until
     * the first click has created one.
     */
    public static YDialog getDialog(AddDeckClickListener clickListener) {
        return clickListener.dialog;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a new dialog and replaces the stored one.
        dialog = new YDialog(GwentDeckEditActivity.getContext(activity), "\n" + activity.getString(R.string.is_add_my_created_deck)
                , "", activity.getString(R.string.submit), activity.getString(R.string.cancel),
                R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new AddDeckDialogListener(AddDeckClickListener.this));
    }
}
