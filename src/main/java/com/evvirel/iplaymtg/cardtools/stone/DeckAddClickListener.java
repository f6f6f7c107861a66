/*
 * Opens a confirmation dialog asking whether to add the deck to the user's own decks, and gives
 * its buttons to a DeckAddDialogListener, which reads the dialog back through getDialog.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

public class DeckAddClickListener implements View.OnClickListener {
    public final StoneDeckEditActivity activity;
    private YDialog dialog;

    public DeckAddClickListener(StoneDeckEditActivity activityOut){
        activity = activityOut;
    }

    /**
     * Static accessor that lets the dialog listener dismiss the dialog this listener last created;
     * it is null until the first click.
     */
    public static YDialog getDialog(DeckAddClickListener listener) {
        return listener.dialog;
    }

    @Override
    public void onClick(View view) {
        dialog = new YDialog(StoneDeckEditActivity.getContext(activity), "\n" + activity.getString(R.string.is_add_my_created_deck),
                "", activity.getString(R.string.submit), activity.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new DeckAddDialogListener(DeckAddClickListener.this));
    }
}
