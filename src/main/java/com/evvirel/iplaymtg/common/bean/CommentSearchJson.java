/*
 * total counts every match while items holds only the current page, so total can exceed
 * items.size(). The fields have getters only and no setters or constructor, so they keep null and
 * 0 unless filled by reflection.
 */
package com.evvirel.iplaymtg.common.bean;

import java.util.List;

/**
 * Search results: the total and one page of items (posts, articles, decks, users).
 */
public class CommentSearchJson {
    private int total;
    private List<ListBean> items;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getItems() {
        return items;
    }

    /**
     * One shape for every kind of hit; type tells them apart.
     */
    public static class ListBean {
        private int id;
        private String type;
        private String title;
        private String content;
        private String img;
        private String url;
        private int created;
        private String tags;
        /**
         * source_id is a String while id is an int, and nothing here relates the two.
         */
        private String source_id;
        private String user_name;
        private String user_head;
        /**
         * The author is described in flat fields here rather than in a nested user bean.
         */
        private int user_credits;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getCreated() {
            return created;
        }

        public String getTags() {
            return tags;
        }

        public String getSource_id() {
            return source_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_head() {
            return user_head;
        }

        public int getUser_credits() {
            return user_credits;
        }
    }
}
