/*
 * Pairs a comment, kept to its id and text in the nested Comment, with the UserBean who wrote it;
 * both stay null until their setters run.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.user.bean.UserBean;

/**
 * One comment of a comment notice and its author.
 */
public class SubNotifyBean {
    private Comment comment;
    private UserBean user;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static, so a Comment can be made without a SubNotifyBean instance.
     */
    public static class Comment {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

}
