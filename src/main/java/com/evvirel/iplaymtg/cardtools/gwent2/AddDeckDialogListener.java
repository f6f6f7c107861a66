/*
 * Handles the three buttons of the dialog opened by AddDeckClickListener: each button dismisses
 * that dialog, and the first one also submits the current cards as deck JSON when the activity's
 * fromType is 2.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

public class AddDeckDialogListener implements YDialog.ClickListenerInterface {

    public final AddDeckClickListener clickListener;

    public AddDeckDialogListener(AddDeckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFirstButtonClick() {
        AddDeckClickListener.getDialog(clickListener).dismiss();
        // Only fromType 2 sends anything; for any other value the first button just closes the
        // dialog. The JSON is built from the adapter's cards, the game type and the DeckBean as
        // they are at the moment of the press.
        if (GwentDeckEditActivity.getFromType(clickListener.activity) == 2) {
            GwentDeckEditActivity.getPresenter(clickListener.activity).sendDeltaEvent(GwentDeckEditActivity.getGameType(clickListener.activity),
                    GwentDeckEditActivity.getToken(clickListener.activity),
                    CardDeckHelper.buildDeckJson(GwentDeckEditActivity.getAdapter(clickListener.activity).getCards(),
                            GwentDeckEditActivity.getGameType(clickListener.activity), GwentDeckEditActivity.getDeckBean(clickListener.activity)));
        }
    }

    @Override
    public void onSecondButtonClick() {
        AddDeckClickListener.getDialog(clickListener).dismiss();
    }

    @Override
    public void onCancelClick() {
        AddDeckClickListener.getDialog(clickListener).dismiss();
    }
}
