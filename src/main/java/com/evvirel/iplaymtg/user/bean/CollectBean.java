/*
 * Public-field data holder for one collected item: an author, a long created_at value, a post with
 * its text, media strings and counters, and a selection flag kept alongside them.
 */
package com.evvirel.iplaymtg.user.bean;

public class CollectBean {
    public AuthorBean author;
    public long created_at;
    public PostBean post;
    public boolean isSelector;

    /**
     * PostBean is a non-static inner class, so creating one with new in Java code needs an
     * enclosing CollectBean instance.
     */
    public class PostBean {
        public String title;
        public String url;
        public String simple_content;
        public String imgs;
        public String cover;
        public String video_url;
        public int id;
        public int type;
        public int reply_num;
        public int like_num;
        public int hate_num;
        public String tag_json;
        public String deck_info_json;
        public String vote_option_json;
    }

    public class TagBean {
        public int id;
        public String tag;
    }
}
