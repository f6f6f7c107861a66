package com.evvirel.iplaymtg.news.bean;

/**
 * One saved search: the row id and the searched word (LocalDataStore.getSearchHistory).
 */
public class HistoryBean {
    private int id;
    private String word;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
