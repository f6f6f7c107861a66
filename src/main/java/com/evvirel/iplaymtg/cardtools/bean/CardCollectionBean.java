/*
 * Carries one card-collection record as plain mutable fields with getters and setters. The card,
 * deck and user links and the created and updated values are held as ints. toString renders the
 * fields as name=value pairs, wrapping the String ones in single quotes.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CardCollectionBean {

    private int card;
    private String clazz;
    /**
     * Kept as a plain int like updated; nothing in this class converts or validates it.
     */
    private int created;
    private int deck;
    private int id;
    private String remark;
    private String tags;
    private int updated;
    private int user;
    /**
     * An int rather than a boolean, so any value can be stored; this class gives no meaning to
     * particular numbers.
     */
    private int visible;

    @Override
    public String toString() {
        // A null String field prints as 'null' inside the quotes rather than being skipped, so the
        // output always has the same shape.
        return "CardCollectionBean{" +
                "card=" + card +
                ", clazz='" + clazz + '\'' +
                ", created=" + created +
                ", id=" + id +
                ", remark='" + remark + '\'' +
                ", tags='" + tags + '\'' +
                ", updated=" + updated +
                ", user=" + user +
                ", visible=" + visible +
                '}';
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getDeck() {
        return deck;
    }

    public void setDeck(int deck) {
        this.deck = deck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
