/*
 * Handles the buttons of the add-deck confirmation dialog. Every button dismisses the dialog. The
 * first button also acts when the screen was opened with from equal to 2: it builds the deck JSON
 * from the adapter's current cards and sends it through the activity's presenter.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

public class DeckAddDialogListener implements YDialog.ClickListenerInterface {

    public final DeckAddClickListener listener;
    public DeckAddDialogListener(DeckAddClickListener listenerOut) {
        listener = listenerOut;
    }
    @Override
    public void onCancelClick() {
        DeckAddClickListener.getDialog(listener).dismiss();
    }

    @Override
    public void onFirstButtonClick() {
        // Dismissal comes first, so the dialog closes even when from is not 2 and nothing is sent.
        DeckAddClickListener.getDialog(listener).dismiss();
        if (StoneDeckEditActivity.getFrom(listener.activity) == 2) {
            //构造发送json
            StoneDeckEditActivity.getPresenter(listener.activity).sendDeltaEvent(StoneDeckEditActivity.getGameStr(listener.activity), StoneDeckEditActivity.getToken(listener.activity),
                    CardDeckHelper.buildDeckJson(StoneDeckEditActivity
                            .getCardAdapter(listener.activity)
                            .getCards(), StoneDeckEditActivity.getGameStr(listener.activity), StoneDeckEditActivity.getDeck(listener.activity)));
        }
    }

    @Override
    public void onSecondButtonClick() {
        DeckAddClickListener.getDialog(listener).dismiss();
    }
}
