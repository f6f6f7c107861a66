package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * The sticker series from the server.
 */
public class EmojiBean {
    public List<SeriesBean> data;
}
