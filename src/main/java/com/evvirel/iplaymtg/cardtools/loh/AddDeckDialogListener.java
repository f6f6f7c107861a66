/*
 * Reacts to the confirmation shown by AddDeckClickListener. The first button builds a deck JSON
 * for the "herolegend" game from the owning screen's card list and deck, then sends it with the
 * user's token through that screen's presenter.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

/**
 * Buttons of the confirmation for adding this deck to the user's own decks.
 * All three buttons dismiss the dialog that AddDeckClickListener created.
 */
public class AddDeckDialogListener implements YDialog.ClickListenerInterface {
    /**
     * Gives access both to the dialog, through getDialog, and to whichever screen owns the button.
     */
    public final AddDeckClickListener clickListener;

    public AddDeckDialogListener(AddDeckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancelClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
        // The edit screen is checked first, the same order AddDeckClickListener uses to pick its
        // path.
        if (this.clickListener.editActivity != null) {
            LohDeckEditActivity.getPresenter(this.clickListener.editActivity).sendDeltaEvent("herolegend", LohDeckEditActivity.getToken(this.clickListener.editActivity), CardDeckHelper.buildDeckJson(LohDeckEditActivity.getCardList(this.clickListener.editActivity).getList(), "herolegend", LohDeckEditActivity.getDeck(this.clickListener.editActivity)));
            return;
        }
        // Requires the deck to have loaded, because getCardList returns the activity's cardList,
        // which is null until a deck is read.
        LohDeckActivity.getPresenter(this.clickListener.activity).sendDeltaEvent("herolegend", LohDeckActivity.getToken(this.clickListener.activity), CardDeckHelper.buildDeckJson(LohDeckActivity.getCardList(this.clickListener.activity).getList(), "herolegend", LohDeckActivity.getDeck(this.clickListener.activity)));
    }

    @Override
    public void onSecondButtonClick() {
        AddDeckClickListener.getDialog(this.clickListener).dismiss();
    }
}
