package com.evvirel.iplaymtg.act.rxBean;

/**
 * An event: its title and how many cards complete it (partCard for the bonus, wholeCard for all).
 */
public class PromotionBean {
    private int id;
    private String title;
    private int partCard;
    private int wholeCard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPartCard() {
        return partCard;
    }

    public void setPartCard(int partCard) {
        this.partCard = partCard;
    }

    public int getWholeCard() {
        return wholeCard;
    }

    public void setWholeCard(int wholeCard) {
        this.wholeCard = wholeCard;
    }

}
