package com.evvirel.iplaymtg.cardtools.loh;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

/**
 * Button handling for the copy-to-my-decks dialog. All three buttons dismiss the dialog that
 * AddDeckClickListener created.
 */
public class AddDeckDialogListener implements YDialog.ClickListenerInterface {
    public final AddDeckClickListener clickListener;

    public AddDeckDialogListener(final AddDeckClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void onCancelClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
        // Sends the current card list and deck through sendDeltaEvent. The activity's card list
        // and deck must already be loaded.
        LohDeckEditActivity.getPresenter(this.clickListener.activity).sendDeltaEvent("herolegend", LohDeckEditActivity.getToken(this.clickListener.activity), CardDeckHelper.buildDeckJson(LohDeckEditActivity.getCardList(this.clickListener.activity).getList(), "herolegend", LohDeckEditActivity.getDeck(this.clickListener.activity)));
    }

    @Override
    public void onSecondButtonClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
    }
}
