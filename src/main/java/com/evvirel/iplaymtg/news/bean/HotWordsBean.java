/*
 * Read-only word list, null until set; no setter exists.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * The hot search words.
 */
public class HotWordsBean {
    private List<String> items;

    public List<String> getItems() {
        return items;
    }
}
