package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean;

import java.util.List;

/**
 * One page of the card finder's cards.
 */
public class CardListBean {
    private List<CardBean> data;

    public List<CardBean> getData() {
        return data;
    }
}
