/*
 * Public fields are filled directly by the JSON parser; there are no accessors or checks.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * A featured collection and its posts.
 */
public class FeaturedJson {
    public FeaturedBean featured;
    public List<RsFeedRecommendListBean> posts;

    public static class FeaturedBean {
        public String title;
        public String desc;
        public String inside_img;
        public int update_time;
    }
}
