/*
 * Groups the parts that describe one card on top of what CardInfoBean provides. These are the card
 * itself, its latest price entry, and lists of related cards, related decks, same cards and shop
 * entries. Each field is set and read on its own, and a list that is never set stays null rather
 * than empty, so callers should null-check before iterating.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class MagicCardInfoJson extends CardInfoBean{

    private MagicCardBean card;
    private LastPriceBean lastPrice;
    private List<MagicCardBean> relatedCards;
    private List<MagicRelatedDecks> relatedDecks;
    private List<MagicCardBean> sameCards;
    private List<MagicShopBean> shop;

    public MagicCardBean getCard() {
        return card;
    }

    public LastPriceBean getLastPrice() {
        return lastPrice;
    }

    public List<MagicCardBean> getRelatedCards() {
        return relatedCards;
    }

    public List<MagicRelatedDecks> getRelatedDecks() {
        return relatedDecks;
    }

    public List<MagicCardBean> getSameCards() {
        return sameCards;
    }

    public List<MagicShopBean> getShop() {
        return shop;
    }

    public void setCard(MagicCardBean card) {
        this.card = card;
    }

    public void setLastPrice(LastPriceBean lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setRelatedCards(List<MagicCardBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setRelatedDecks(List<MagicRelatedDecks> relatedDecks) {
        this.relatedDecks = relatedDecks;
    }

    public void setSameCards(List<MagicCardBean> sameCards) {
        this.sameCards = sameCards;
    }

    public void setShop(List<MagicShopBean> shop) {
        this.shop = shop;
    }

    /**
     * Builds a one-line summary by string concatenation, in an order that differs from the field
     * order; a null field appears as the text null instead of throwing.
     */
    @Override
    public String toString() {
        return "MagicCardInfoJson{" +
                "card=" + card +
                ", shop=" + shop +
                ", relatedDecks=" + relatedDecks +
                ", lastPrice=" + lastPrice +
                ", relatedCards=" + relatedCards +
                ", sameCards=" + sameCards +
                '}';
    }
}
