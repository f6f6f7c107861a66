/*
 * Holds a list of DeckGameBean under the name data.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class DeckGameListBean {

    private List<DeckGameBean> data;

    public List<DeckGameBean> getData() {
        return data;
    }

    public void setData(List<DeckGameBean> data) {
        this.data = data;
    }

    /**
     * List.toString calls the toString of each DeckGameBean, so the output nests their quoted
     * fields; a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "DeckGameListBean{" +
                "data=" + data +
                '}';
    }
}
