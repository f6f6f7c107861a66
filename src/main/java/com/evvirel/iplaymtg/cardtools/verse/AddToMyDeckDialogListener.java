/*
 * Reacts to the confirm dialog opened by AddToMyDeckClickListener and reads that listener's dialog
 * and activity fields. Cancel and the second button only dismiss the dialog. The first button
 * dismisses it, then builds deck JSON from the activity's current card list and deck bean with
 * CardDeckHelper and sends it with the user token through the activity's presenter.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

public class AddToMyDeckDialogListener implements YDialog.ClickListenerInterface {

    private final AddToMyDeckClickListener addToMyDeckClickListener;

    public AddToMyDeckDialogListener(AddToMyDeckClickListener addToMyDeckClickListener) {
        this.addToMyDeckClickListener = addToMyDeckClickListener;
    }

    @Override
    public void onCancelClick() {
        addToMyDeckClickListener.dialog.dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        addToMyDeckClickListener.dialog.dismiss();
        addToMyDeckClickListener.activity.presenter.sendDeltaEvent("verse", addToMyDeckClickListener.activity.token, CardDeckHelper.buildDeckJson(addToMyDeckClickListener.activity.cardList.getList(), "verse", addToMyDeckClickListener.activity.deckBean));
    }

    @Override
    public void onSecondButtonClick() {
        addToMyDeckClickListener.dialog.dismiss();
    }
}
