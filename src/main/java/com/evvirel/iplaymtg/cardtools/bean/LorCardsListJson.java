package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Reply with a page of Lor decks.
 */
public class LorCardsListJson {
    private boolean success;
    private List<LorDeckListBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<LorDeckListBean> getData() {
        return data;
    }
}
