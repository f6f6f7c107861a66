package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * The data of a DeckCardListDataBean: one page of deck cards. rows stays null when absent.
 */
public class DeckCardDataBean {

    private List<DeckGameCardBean> rows;

    public List<DeckGameCardBean> getRows() {
        return rows;
    }

    public void setRows(List<DeckGameCardBean> rows) {
        this.rows = rows;
    }
}
