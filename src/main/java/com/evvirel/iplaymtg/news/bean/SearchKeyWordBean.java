package com.evvirel.iplaymtg.news.bean;

/**
 * Bus event carrying the search box text from a search screen to its result pages.
 */
public class SearchKeyWordBean {
    private String keyWord;

    public SearchKeyWordBean(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
