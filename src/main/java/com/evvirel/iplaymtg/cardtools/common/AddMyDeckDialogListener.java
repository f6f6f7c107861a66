package com.evvirel.iplaymtg.cardtools.common;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

/**
 * Handles the confirm dialog opened by AddMyDeckClickListener.
 */
public class AddMyDeckDialogListener implements YDialog.ClickListenerInterface {

    public final AddMyDeckClickListener clickListener;


    public AddMyDeckDialogListener(AddMyDeckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancelClick() {
        AddMyDeckClickListener.getDialog(clickListener).dismiss();
    }

    /**
     * The first button, labelled submit, sends the adapter's current cards as deck JSON through
     * sendDeltaEvent.
     */
    @Override
    public void onFirstButtonClick() {
        //点击确定按钮事件
        AddMyDeckClickListener.getDialog(clickListener).dismiss();

        DeckDraftEditActivity.getPresenter(clickListener.activity).sendDeltaEvent(DeckDraftEditActivity.getGameStr(clickListener.activity),
                DeckDraftEditActivity.getToken(clickListener.activity),
                CardDeckHelper.buildDeckJson(DeckDraftEditActivity.getCardAdapter(clickListener.activity).getCards(), DeckDraftEditActivity.getGameStr(clickListener.activity), DeckDraftEditActivity.getDeckBean(clickListener.activity)));


    }

    /**
     * The second button, labelled cancel, only closes the dialog.
     */
    @Override
    public void onSecondButtonClick() {
        AddMyDeckClickListener.getDialog(clickListener).dismiss();
    }
}
