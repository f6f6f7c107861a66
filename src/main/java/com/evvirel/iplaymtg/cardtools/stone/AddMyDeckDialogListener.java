/*
 * Reacts to the confirmation dialog opened by AddMyDeckClickListener. The cancel and second
 * buttons only close it, while the first button closes it and sends the activity's current deck to
 * the presenter through sendDeltaEvent.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

class AddMyDeckDialogListener implements YDialog.ClickListenerInterface {
    final AddMyDeckClickListener clickListener;

    AddMyDeckDialogListener(AddMyDeckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancelClick() {
        clickListener.dialog.dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        clickListener.dialog.dismiss();
        // Builds the JSON from the activity's cardList and deckBean at tap time, so both must
        // already be loaded; a null cardList throws here.
        clickListener.activity.presenter.sendDeltaEvent("hearthstone",
                clickListener.activity.token, CardDeckHelper.buildDeckJson(clickListener.activity.cardList.getList(),
                        "hearthstone", clickListener.activity.deckBean));
    }

    @Override
    public void onSecondButtonClick() {
        clickListener.dialog.dismiss();
    }
}
