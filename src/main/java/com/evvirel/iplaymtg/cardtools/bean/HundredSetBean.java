/*
 * Pairs a list of NewDeckBean with a HundredDeckSetBean, itself extending DeckSetBean while
 * holding another DeckSetBean subclass; both fields are stored and returned by reference and stay
 * null until set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class HundredSetBean extends DeckSetBean {

    private List<NewDeckBean> deckList;
    private HundredDeckSetBean hundredSet;

    public List<NewDeckBean> getDeckList() {
        return deckList;
    }

    public HundredDeckSetBean getHundredSet() {
        return hundredSet;
    }

    public void setDeckList(List<NewDeckBean> deckList) {
        this.deckList = deckList;
    }

    public void setHundredSet(HundredDeckSetBean hundredSet) {
        this.hundredSet = hundredSet;
    }
}
