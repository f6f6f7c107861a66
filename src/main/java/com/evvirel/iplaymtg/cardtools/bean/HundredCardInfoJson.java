/*
 * Holds one card's detail payload for HundredCardBean cards: the card, a collection flag, a
 * keyword list and lists of related and same cards. Accessors store and return references
 * unchanged, and the snake_case field names produce accessors such as getRelated_card and
 * isIs_collection.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;
import java.util.List;

public class HundredCardInfoJson extends CardInfoBean {


    private HundredCardBean card;
    private boolean is_collection;
    /**
     * keyword starts as an empty ArrayList, so getKeyword returns an empty list rather than null
     * when nothing sets it, but setKeyword(null) replaces it with null.
     */
    private List<String> keyword = new ArrayList<String>();
    private List<HundredCardBean> related_card;
    private List<HundredCardBean> related_deck;
    private List<HundredCardBean> sameCards;

    public HundredCardBean getCard() {
        return card;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public List<HundredCardBean> getRelated_card() {
        return related_card;
    }

    public List<HundredCardBean> getRelated_deck() {
        return related_deck;
    }

    public List<HundredCardBean> getSameCards() {
        return sameCards;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setCard(HundredCardBean card) {
        this.card = card;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public void setRelated_card(List<HundredCardBean> related_card) {
        this.related_card = related_card;
    }

    public void setRelated_deck(List<HundredCardBean> related_deck) {
        this.related_deck = related_deck;
    }

    public void setSameCards(List<HundredCardBean> sameCards) {
        this.sameCards = sameCards;
    }
}
