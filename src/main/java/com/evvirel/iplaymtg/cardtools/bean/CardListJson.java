package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * One page of card search results, built by DeckDataPresenter: success, the page of cards in list,
 * and total, the server's count of all matching cards (0 when the reply has none). Each game's
 * page type extends it, so screens tell them apart by class.
 */
public class CardListJson {

    private boolean success;
    private List<CardBean> list;
    private int total;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<CardBean> getList() {
        return list;
    }

    public void setList(List<CardBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
