/*
 * Read-only open-pack reply: every field has a getter and no setter. A card is reached in two
 * steps, cardRecord.get(i).getCards().get(j), because each CardRecordBean wraps one list of
 * HearthStoneBean cards.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Reply to opening packs: the record id and url, the background and the cards of each pack.
 */
public class UnPackCardsJsonBean {
    private boolean success;
    private String msg;
    private int record;
    private String url;
    private String background;
    private List<CardRecordBean> cardRecord;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getRecord() {
        return record;
    }

    public String getUrl() {
        return url;
    }

    public String getBackground() {
        return background;
    }

    public List<CardRecordBean> getCardRecord() {
        return cardRecord;
    }

    /**
     * Wrapper for one list of cards; cards stays null if the reply does not fill it.
     */
    public static class CardRecordBean {
        private List<HearthStoneBean> cards;

        public List<HearthStoneBean> getCards() {
            return cards;
        }
    }
}
