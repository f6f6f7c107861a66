/*
 * Holds a comment notification: an int article, a title and three SubNotifyBean comments named
 * origin, reply and super.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

public class CommentBean {

    /**
     * Stored as an int, unlike the article object held in ArticleBotifyBean.
     */
    private int article;
    private SubNotifyBean origin_comment;
    private SubNotifyBean reply_comment;
    private SubNotifyBean super_comment;
    private String title;

    public int getArticle() {
        return article;
    }

    /**
     * Accessor names drop the _comment suffix of the fields: getOrigin and setOrigin read and
     * write origin_comment, getReply uses reply_comment, and getSuperX uses super_comment.
     */
    public SubNotifyBean getOrigin() {
        return origin_comment;
    }

    public SubNotifyBean getReply() {
        return reply_comment;
    }

    public SubNotifyBean getSuperX() {
        return super_comment;
    }

    public String getTitle() {
        return title;
    }

    public void setArticle(int article) {
        this.article = article;
    }

    public void setOrigin(SubNotifyBean origin_comment) {
        this.origin_comment = origin_comment;
    }

    public void setReply(SubNotifyBean reply_comment) {
        this.reply_comment = reply_comment;
    }

    public void setSuperX(SubNotifyBean super_comment) {
        this.super_comment = super_comment;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
