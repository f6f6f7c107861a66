/*
 * Holds one artifact card together with related cards, which reuse ArtifactBean, and related
 * decks, which are ArtifactRelatedDecks. The getters return null until the matching setter has
 * run.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class ArtifactCardInfoJson extends CardInfoBean {
    private ArtifactBean card;
    private List<ArtifactBean> relatedCards;
    private List<ArtifactRelatedDecks> relatedDecks;

    public ArtifactBean getCard() {
        return card;
    }

    public List<ArtifactBean> getRelatedCards() {
        return relatedCards;
    }

    public List<ArtifactRelatedDecks> getRelatedDecks() {
        return relatedDecks;
    }

    public void setCard(ArtifactBean card) {
        this.card = card;
    }

    public void setRelatedCards(List<ArtifactBean> relatedCards) {
        this.relatedCards = relatedCards;
    }

    public void setRelatedDecks(List<ArtifactRelatedDecks> relatedDecks) {
        this.relatedDecks = relatedDecks;
    }
}
