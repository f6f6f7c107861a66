/*
 * Mutable holder of one word; the setter stores null or empty values unchecked.
 */
package com.evvirel.iplaymtg.news.bean;

/**
 * A hot search word.
 */
public class HotWordBean {
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
