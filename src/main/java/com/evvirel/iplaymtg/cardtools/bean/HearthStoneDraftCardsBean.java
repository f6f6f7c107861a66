/*
 * Holds a draft result: a success flag, a message and two lists of CardsBean rounds. Each round
 * offers three HearthStoneBean cards plus a round number and a selected value. All accessors read
 * or assign fields directly, and the lists and card objects are shared by reference.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class HearthStoneDraftCardsBean {
    private List<CardsBean> cards;
    /**
     * cards and draft are separate lists of the same type; setting one leaves the other unchanged.
     */
    private List<CardsBean> draft;
    private String msg;
    private boolean success;

    public List<CardsBean> getCards() {
        return cards;
    }

    public List<CardsBean> getDraft() {
        return draft;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public void setDraft(List<CardsBean> draft) {
        this.draft = draft;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * It is a static nested class, so it can be created without an outer HearthStoneDraftCardsBean
     * instance.
     */
    public static class CardsBean {
        private HearthStoneBean card1;
        private HearthStoneBean card2;
        private HearthStoneBean card3;
        private int round;
        /**
         * selected is a plain int. Nothing here ties its value to card1, card2 or card3, or keeps
         * it in range.
         */
        private int selected;

        public HearthStoneBean getCard1() {
            return card1;
        }

        public HearthStoneBean getCard2() {
            return card2;
        }

        public HearthStoneBean getCard3() {
            return card3;
        }

        public int getRound() {
            return round;
        }

        public int getSelected() {
            return selected;
        }

        public void setCard1(HearthStoneBean card1) {
            this.card1 = card1;
        }

        public void setCard2(HearthStoneBean card2) {
            this.card2 = card2;
        }

        public void setCard3(HearthStoneBean card3) {
            this.card3 = card3;
        }

        public void setRound(int round) {
            this.round = round;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
