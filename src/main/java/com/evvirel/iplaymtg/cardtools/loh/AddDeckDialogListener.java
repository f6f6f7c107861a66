package com.evvirel.iplaymtg.cardtools.loh;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

/**
 * Buttons of the confirmation for adding this deck to the user's own decks.
 */
public class AddDeckDialogListener implements YDialog.ClickListenerInterface {
    public final AddDeckClickListener clickListener;

    public AddDeckDialogListener(AddDeckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancelClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
    }

    /**
     * Confirm dismisses the dialog, then copies a deck built from the current card list and deck,
     * both of which must already be loaded.
     */
    @Override
    public void onFirstButtonClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
        LohDeckActivity.getPresenter(this.clickListener.activity).copyDeck("herolegend", LohDeckActivity.getToken(this.clickListener.activity), CardDeckHelper.buildDeckJson(LohDeckActivity.getCardList(this.clickListener.activity).getList(), "herolegend", LohDeckActivity.getDeck(this.clickListener.activity)));
    }

    @Override
    public void onSecondButtonClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
    }
}
