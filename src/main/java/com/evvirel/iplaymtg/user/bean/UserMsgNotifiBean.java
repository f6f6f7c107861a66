/*
 * Holds one notice as parsed, with its links as nested ContentLink entries; every method only gets
 * or sets a field.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

/**
 * One system notice; content_link lists what its content links to.
 */
public class UserMsgNotifiBean {
    private int notice_id;
    private String content;
    /**
     * Null when the response has no content_link key, so readers check it before iterating.
     */
    private List<ContentLink> content_link;
    /**
     * created_at is held as an int; the class applies no unit or conversion.
     */
    private int created_at;
    /**
     * is_read is an int flag, not a boolean, and stays 0 when absent.
     */
    private int is_read;
    private String url;

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ContentLink> getContent_link() {
        return content_link;
    }

    public void setContent_link(List<ContentLink> content_link) {
        this.content_link = content_link;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One link target. The type string names it, and the class does not tie the other fields to
     * it: fields a link leaves out keep 0 or null.
     */
    public static class ContentLink {
        private String type;
        private int post_id;
        private int post_type;
        private int user_id;
        /**
         * tags_data is a list of integers, null when absent.
         */
        private List<Integer> tags_data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getPost_id() {
            return post_id;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public int getPost_type() {
            return post_type;
        }

        public void setPost_type(int post_type) {
            this.post_type = post_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public List<Integer> getTags_data() {
            return tags_data;
        }

        public void setTags_data(List<Integer> tags_data) {
            this.tags_data = tags_data;
        }

    }

}
