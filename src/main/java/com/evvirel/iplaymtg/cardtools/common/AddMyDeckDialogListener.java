/*
 * Receives the button callbacks of the dialog shown by AddMyDeckClickListener, and every button
 * dismisses that dialog. The first button also builds a deck JSON from the adapter's current
 * cards, the game string and the deck bean. It passes that JSON with the token to the owning
 * activity's presenter through sendDeltaEvent. Whether the edit or the draft activity's accessors
 * are used depends only on whether the click listener's editActivity is non-null.
 */
package com.evvirel.iplaymtg.cardtools.common;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

/**
 * Handles the confirm dialog opened by AddMyDeckClickListener.
 * Handles the "add to my decks" dialog: the first button submits a copy of the current deck, and
 * the second button and cancel only close the dialog.
 */
public class AddMyDeckDialogListener implements YDialog.ClickListenerInterface {

    /**
     * Read at click time for both the dialog and the activity references; the listener keeps no
     * other state.
     */
    public final AddMyDeckClickListener clickListener;


    public AddMyDeckDialogListener(AddMyDeckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancelClick() {
        AddMyDeckClickListener.getDialog(clickListener).dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        if (clickListener.editActivity != null) {
            AddMyDeckClickListener.getAddDialog(clickListener).dismiss();
            // The copy is marked pending on the edit activity before the request is sent.
            DeckEditActivity.setCopyPending(clickListener.editActivity,true);
            DeckEditActivity.getPresenter(clickListener.editActivity).sendDeltaEvent(DeckEditActivity.getGameStr(clickListener.editActivity),
                    DeckEditActivity.getToken(clickListener.editActivity),
                    CardDeckHelper.buildDeckJson(DeckEditActivity.getCardAdapter(clickListener.editActivity).getCards(), DeckEditActivity.getGameStr(clickListener.editActivity), DeckEditActivity.getDeck(clickListener.editActivity)));
            return;
        }
        //点击确定按钮事件
        AddMyDeckClickListener.getDialog(clickListener).dismiss();

        // Draft path: the same request, built from the draft activity's deck bean; no pending flag
        // is set on this path.
        DeckDraftEditActivity.getPresenter(clickListener.activity).sendDeltaEvent(DeckDraftEditActivity.getGameStr(clickListener.activity),
                DeckDraftEditActivity.getToken(clickListener.activity),
                CardDeckHelper.buildDeckJson(DeckDraftEditActivity.getCardAdapter(clickListener.activity).getCards(), DeckDraftEditActivity.getGameStr(clickListener.activity), DeckDraftEditActivity.getDeckBean(clickListener.activity)));


    }

    @Override
    public void onSecondButtonClick() {
        // The second button only closes the dialog, like cancel.
        AddMyDeckClickListener.getDialog(clickListener).dismiss();
    }
}
