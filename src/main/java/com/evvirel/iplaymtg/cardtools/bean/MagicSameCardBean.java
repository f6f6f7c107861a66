/*
 * Holds a response with a success flag and a list of SameCard entries, each giving an int id plus
 * a series abbreviation and a series name.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class MagicSameCardBean {
    private List<SameCard> cards;
    private boolean success;

    public List<SameCard> getCards() {
        return cards;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCards(List<SameCard> cards) {
        this.cards = cards;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * SameCard is a non-static inner class, so each instance is tied to an enclosing
     * MagicSameCardBean and must be built as outer.new SameCard() from outside this class.
     */
    public class SameCard {
        private int id;
        private String seriesAbbr;
        private String seriesName;

        public int getId() {
            return id;
        }

        public String getSeriesAbbr() {
            return seriesAbbr;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSeriesAbbr(String seriesAbbr) {
            this.seriesAbbr = seriesAbbr;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }
    }

}
