/*
 * Extends FeedListBean with one int, style; no method in this class reads or writes it, so it
 * stays 0.
 */
package com.evvirel.iplaymtg.news.bean;

public class TopBean extends FeedListBean{
    private int style;
}
