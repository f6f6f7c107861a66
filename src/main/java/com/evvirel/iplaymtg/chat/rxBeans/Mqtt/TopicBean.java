/*
 * Three SimplePostBean fields hold the post, the replied-to item and the reply, and reply_user
 * names the replier. orgin_clazz and reply_clazz are plain strings kept beside orgin and reply,
 * and nothing here checks them against those beans.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.chat.rxBeans.user.SimpleUserBean;

/**
 * A reply to one of the user's posts or comments (im_notify_post, or built from app/user/notice lists): the post, the reply, the comment replied to and who replied.
 */
public class TopicBean {
    private SimplePostBean bbs_post;
    /**
     * Shares SimplePostBean with bbs_post and reply, so it can hold a post or a comment; like
     * every field here, it stays null until set.
     */
    private SimplePostBean orgin;
    private String orgin_clazz;
    private SimplePostBean reply;
    private String reply_clazz;
    private SimpleUserBean reply_user;

    public SimplePostBean getBbs_post() {
        return bbs_post;
    }

    public void setBbs_post(SimplePostBean bbs_post) {
        this.bbs_post = bbs_post;
    }

    public SimplePostBean getOrgin() {
        return orgin;
    }

    public void setOrgin(SimplePostBean orgin) {
        this.orgin = orgin;
    }

    public String getOrgin_clazz() {
        return orgin_clazz;
    }

    public void setOrgin_clazz(String orgin_clazz) {
        this.orgin_clazz = orgin_clazz;
    }

    public SimplePostBean getReply() {
        return reply;
    }

    public void setReply(SimplePostBean reply) {
        this.reply = reply;
    }

    public String getReply_clazz() {
        return reply_clazz;
    }

    public void setReply_clazz(String reply_clazz) {
        this.reply_clazz = reply_clazz;
    }

    public SimpleUserBean getReply_user() {
        return reply_user;
    }

    public void setReply_user(SimpleUserBean reply_user) {
        this.reply_user = reply_user;
    }

}
