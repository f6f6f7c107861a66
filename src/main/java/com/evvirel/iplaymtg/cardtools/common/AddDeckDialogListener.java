/*
 * Reacts to the buttons of the confirmation dialog opened by AddDeckClickListener. Cancel and the
 * second button only dismiss it. The first button dismisses it and shows the activity's loading
 * dialog. It then builds deck JSON from the adapter's current cards, the game string and the deck
 * bean, and sends that with the game string and token through the activity's presenter.
 */
package com.evvirel.iplaymtg.cardtools.common;

import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;

public class AddDeckDialogListener implements YDialog.ClickListenerInterface
{
    private final AddDeckClickListener listener;
    public AddDeckDialogListener(AddDeckClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCancelClick()
    {
        AddDeckClickListener.getDialog(listener).dismiss();
    }

    @Override
    public void onFirstButtonClick()
    {
        AddDeckClickListener.getDialog(listener).dismiss();
        DeckDraftHistoryActivity.getLoadingDialog(listener.activity).show();
        DeckDraftHistoryActivity.getDeckPresenter(listener.activity).sendDeltaEvent(DeckDraftHistoryActivity.getGameStr(listener.activity),
                DeckDraftHistoryActivity.getToken(listener.activity), CardDeckHelper.
                        buildDeckJson(DeckDraftHistoryActivity.getCardAdapter(listener.activity).getCards(),
                                DeckDraftHistoryActivity.getGameStr(listener.activity),
                                DeckDraftHistoryActivity.getDeckBean(listener.activity)));
    }

    @Override
    public void onSecondButtonClick()
    {
        AddDeckClickListener.getDialog(listener).dismiss();
    }
}
