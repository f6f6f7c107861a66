package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Detail reply for one Shadowverse card: the card, its evolved side (envolveCard), related cards
 * and the decks that use it. Collection state comes from CardInfoBean.
 */
public class VerseCardInfoJson extends CardInfoBean {

    private VerseCardBean card;
    private VerseCardBean envolveCard;
    private List<VerseCardBean> relatedCards;
    private List<RelatedDecksBean> relatedDecks;

    public VerseCardBean getCard() {
        return card;
    }

    public void setCard(VerseCardBean card) {
        this.card = card;
    }

    public VerseCardBean getEnvolveCard() {
        return envolveCard;
    }

    public void setEnvolveCard(VerseCardBean envolveCard) {
        this.envolveCard = envolveCard;
    }

    public List<VerseCardBean> getRelatedCards() {
        return relatedCards;
    }

    /** CardDetailActivity starts an empty List<CardBean> here and adds only the evolved side, a VerseCardBean. */
    @SuppressWarnings("unchecked")
    public void setRelatedCards(List<? extends CardBean> relatedCards) {
        this.relatedCards = (List<VerseCardBean>) relatedCards;
    }

    public List<RelatedDecksBean> getRelatedDecks() {
        return relatedDecks;
    }

    public void setRelatedDecks(List<RelatedDecksBean> relatedDecks) {
        this.relatedDecks = relatedDecks;
    }

    /**
     * One deck that plays the card.
     */
    public static class RelatedDecksBean {
        private VerseDeckBean deck;

        public VerseDeckBean getDeck() {
            return deck;
        }

        public void setDeck(VerseDeckBean deck) {
            this.deck = deck;
        }
    }
}
