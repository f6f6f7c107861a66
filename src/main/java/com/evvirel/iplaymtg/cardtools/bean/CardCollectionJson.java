package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Reply to adding, changing or reading a card of the collection; type tells which request it was.
 */
public class CardCollectionJson {
    private boolean success;
    private String msg;
    private int type;
    private CardCollectionBean collection;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CardCollectionBean getCollection() {
        return collection;
    }

    public void setCollection(CardCollectionBean collection) {
        this.collection = collection;
    }
}
