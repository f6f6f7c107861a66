/*
 * Pairs a single PertainBean with a list of PertainBean entries. Both are stored and returned by
 * reference, and either reads null until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;
import java.util.List;

public class PertainListBean implements Serializable {
    private List<PertainBean> cardList;
    private PertainBean pertain;

    public List<PertainBean> getCardList() {
        return this.cardList;
    }

    public PertainBean getPertain() {
        return this.pertain;
    }

    public void setCardList(List<PertainBean> cardList) {
        this.cardList = cardList;
    }

    public void setPertain(PertainBean pertainBean) {
        this.pertain = pertainBean;
    }
}
