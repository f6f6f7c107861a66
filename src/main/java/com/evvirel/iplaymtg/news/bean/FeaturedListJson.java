/*
 * Public fields with no accessors; each entry pairs a collection id with its big image.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * The list of featured collections.
 */
public class FeaturedListJson {
    public List<FeaturedBean> featured_list;

    /**
     * Distinct from FeaturedJson.FeaturedBean despite the same simple name.
     */
    public static class FeaturedBean {
        public int featured_id;
        public String big_img;
    }
}
