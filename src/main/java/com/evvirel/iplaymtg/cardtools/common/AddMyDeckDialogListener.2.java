package com.evvirel.iplaymtg.cardtools.common;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

/**
 * Handles the "add to my decks" dialog: the first button submits a copy of the current deck, and
 * the second button and cancel only close the dialog.
 */
public class AddMyDeckDialogListener implements YDialog.ClickListenerInterface {
    public final AddMyDeckClickListener clickListener;

    public AddMyDeckDialogListener(AddMyDeckClickListener addMyDeckClickListener) {
        this.clickListener = addMyDeckClickListener;
    }

    @Override
    public void onCancelClick() {
        AddMyDeckClickListener.getAddDialog(clickListener).dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        AddMyDeckClickListener.getAddDialog(clickListener).dismiss();
        // Must be set before the request, so showData treats the DeckBean reply as the copy's
        // result.
        DeckEditActivity.setCopyPending(clickListener.activity,true);
        DeckEditActivity.getPresenter(clickListener.activity).sendDeltaEvent(DeckEditActivity.getGameStr(clickListener.activity),
                DeckEditActivity.getToken(clickListener.activity),
                CardDeckHelper.buildDeckJson(DeckEditActivity.getCardAdapter(clickListener.activity).getCards(), DeckEditActivity.getGameStr(clickListener.activity), DeckEditActivity.getDeck(clickListener.activity)));
    }

    @Override
    public void onSecondButtonClick() {
        AddMyDeckClickListener.getAddDialog(clickListener).dismiss();
    }
}
