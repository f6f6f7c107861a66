package com.evvirel.iplaymtg.news.bean;

/**
 * One hot search word: its 1-based rank as id, the search type it belongs to, and the word.
 */
public class HotNewWordBean {
    private int id;
    private String type;
    private String word;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
