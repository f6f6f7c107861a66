/*
 * Holds a success flag and a list of DataBean groups, each pairing one LorSetBean with an
 * ArrayList of LorDeckListBean entries. Nothing here filters, sorts or counts the decks.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;
import java.util.List;

public class LorDecksListJson {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private LorSetBean lorSet;
        /**
         * Typed as ArrayList rather than List, so the getter's result can go straight to APIs that
         * take an ArrayList of Parcelables, such as Bundle.putParcelableArrayList.
         */
        private ArrayList<LorDeckListBean> deckList;

        public LorSetBean getLorSet() {
            return lorSet;
        }

        public ArrayList<LorDeckListBean> getDeckList() {
            return deckList;
        }

        public void setLorSet(LorSetBean lorSet) {
            this.lorSet = lorSet;
        }

        public void setDeckList(ArrayList<LorDeckListBean> deckList) {
            this.deckList = deckList;
        }

    }
}
