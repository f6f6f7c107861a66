/*
 * Holds a response with a success flag, a message and cards grouped as lists of MagicCardBean.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

public class MagicDraftCardsJson {
    /**
     * getCards returns this outer list itself, so edits to it or its inner lists change the bean.
     */
    private ArrayList<ArrayList<MagicCardBean>> cards;
    private String msg;
    private boolean success;

    public ArrayList<ArrayList<MagicCardBean>> getCards() {
        return cards;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCards(ArrayList<ArrayList<MagicCardBean>> cards) {
        this.cards = cards;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
