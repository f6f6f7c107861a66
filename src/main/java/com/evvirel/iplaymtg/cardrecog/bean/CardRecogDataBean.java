/*
 * Wraps a single CardRecogBean in a field named data, with a getter, a setter and a toString that
 * prints it.
 */
package com.evvirel.iplaymtg.cardrecog.bean;

public class CardRecogDataBean {

    private CardRecogBean data;

    public CardRecogBean getData() {
        return data;
    }

    public void setData(CardRecogBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CardRecogDataBean{" +
                "data=" + data +
                '}';
    }
}
