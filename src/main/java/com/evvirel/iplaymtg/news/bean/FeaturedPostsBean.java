/*
 * Read-only holder with no setters, so every field keeps whatever parsing wrote into it. A field
 * that is never set stays null or 0 by Java defaults, so callers must check featured and posts
 * before use. The nested Featured carries the collection's header and counts, and each Post
 * carries one item that the screen routes by its type code.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * A featured collection: its header (featured) and one page of its posts.
 */
public class FeaturedPostsBean {
    private Featured featured;
    /**
     * Null until set by parsing; check it before iterating.
     */
    private List<Post> posts;

    public Featured getFeatured() {
        return featured;
    }

    public List<Post> getPosts() {
        return posts;
    }

    /**
     * Unlike FeaturedJson.FeaturedBean, this carries post and reply counts and a description
     * instead of desc and update_time.
     */
    public static class Featured {
        private String big_img;
        private int post_number;
        private int reply_number;
        private String title;
        private String description;

        public String getBig_img() {
            return big_img;
        }

        public int getPost_number() {
            return post_number;
        }

        public int getReply_number() {
            return reply_number;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * type: 11, 14-17 forum, 12-13 forum post, 21 article, 22 video.
     */
    public static class Post {
        /**
         * The id only has meaning together with type, so read type first to know which kind of
         * item it names.
         */
        private int post_id;
        private int type;
        private String title;
        private String cover;
        private int reply_number;
        /**
         * Kept as an int, like reply_number.
         */
        private int created_at;

        public int getPost_id() {
            return post_id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getReply_number() {
            return reply_number;
        }

        public int getCreated_at() {
            return created_at;
        }
    }
}
