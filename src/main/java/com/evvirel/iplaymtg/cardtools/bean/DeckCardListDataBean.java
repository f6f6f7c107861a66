/*
 * Wraps one DeckCardDataBean under the name data.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class DeckCardListDataBean {

    private DeckCardDataBean data;

    public DeckCardDataBean getData() {
        return data;
    }

    public void setData(DeckCardDataBean data) {
        this.data = data;
    }

    /**
     * String concatenation calls the toString of data, or writes data=null when it is unset.
     */
    @Override
    public String toString() {
        return "DeckCardListDataBean{" +
                "data=" + data +
                '}';
    }
}
