package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a deck, handed between the deck screens.
 */
public class CardListBean implements Serializable {
    private ArrayList<CardBean> list;

    public ArrayList<CardBean> getList() {
        return list;
    }

    public void setList(ArrayList<CardBean> list) {
        this.list = list;
    }
}
