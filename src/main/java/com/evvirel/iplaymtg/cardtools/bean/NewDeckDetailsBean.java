/*
 * Serializable holder for one deck's detail response. It carries a success flag, the NewDeckBean
 * itself, a like_or_hate int, a string-to-string colors map, a PertainListBean list, a PertainBean
 * card list and related resources. All accessors plain get or set a field with no checks.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewDeckDetailsBean implements Serializable {

    private boolean success;
    private NewDeckBean deck;
    /**
     * A plain int that starts at 0 until set.
     */
    private int like_or_hate;
    /**
     * Starts null until set; keys and values are both strings.
     */
    private Map<String, String> colors;
    private List<PertainListBean> pertain;
    /**
     * Holds PertainBean elements, the same type as pertainList in the list response beans.
     */
    private List<PertainBean> cardList;
    /**
     * Declared as ArrayList rather than List, so setRelatedRes accepts only an ArrayList.
     */
    private ArrayList<RelatedResBean> relatedRes;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public NewDeckBean getDeck() {
        return deck;
    }

    public void setDeck(NewDeckBean deck) {
        this.deck = deck;
    }

    public int getLike_or_hate() {
        return like_or_hate;
    }

    public void setLike_or_hate(int like_or_hate) {
        this.like_or_hate = like_or_hate;
    }

    public Map<String, String> getColors() {
        return colors;
    }

    public void setColors(Map<String, String> colors) {
        this.colors = colors;
    }

    public List<PertainListBean> getPertain() {
        return pertain;
    }

    public void setPertain(List<PertainListBean> pertain) {
        this.pertain = pertain;
    }

    public List<PertainBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<PertainBean> cardList) {
        this.cardList = cardList;
    }

    public ArrayList<RelatedResBean> getRelatedRes() {
        return relatedRes;
    }

    public void setRelatedRes(ArrayList<RelatedResBean> relatedRes) {
        this.relatedRes = relatedRes;
    }
}
