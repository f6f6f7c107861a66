/*
 * Carries one forum comment record: the author and user as UserBean, an int action, the post and
 * the comment as BBSPostBean, and a list of ReplyBean replies. Four more fields and their
 * accessors carry @Deprecated but still store and return values the same way the others do.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;

public class BBSCommentBean {

    private UserBean author;
    /**
     * An int, so it reads 0 until setAction is called.
     */
    private int action;
    private UserBean user;
    /**
     * Null until setReply_comments is called; the getter hands back this same list object, so
     * changes made through it show here too.
     */
    private List<ReplyBean> reply_comments;
    /**
     * post and comment share the BBSPostBean type, so only the field a value sits in tells which
     * one it is.
     */
    private BBSPostBean post;
    private BBSPostBean comment;

    @Deprecated
    private boolean like;

    @Deprecated
    private boolean hate;
    @Deprecated
    private BBSPostBean bbsComment;
    @Deprecated
    private BBSPostBean bbsReply;

    public UserBean getAuthor() {
        return author;
    }

    public int getAction() {
        return action;
    }

    public UserBean getUser() {
        return user;
    }

    @Deprecated
    public BBSPostBean getBbsReply() {
        return bbsReply;
    }

    public BBSPostBean getComment() {
        return comment;
    }

    @Deprecated
    public boolean isHate() {
        return hate;
    }

    @Deprecated
    public boolean isLike() {
        return like;
    }

    @Deprecated
    public BBSPostBean getBbsComment() {
        return bbsComment;
    }

    public List<ReplyBean> getReply_comments() {
        return reply_comments;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Deprecated
    public void setBbsReply(BBSPostBean bbsReply) {
        this.bbsReply = bbsReply;
    }

    public void setComment(BBSPostBean comment) {
        this.comment = comment;
    }

    @Deprecated
    public void setHate(boolean hate) {
        this.hate = hate;
    }

    @Deprecated
    public void setLike(boolean like) {
        this.like = like;
    }

    @Deprecated
    public void setBbsComment(BBSPostBean bbsComment) {
        this.bbsComment = bbsComment;
    }

    public BBSPostBean getPost() {
        return post;
    }

    public void setPost(BBSPostBean post) {
        this.post = post;
    }

    public void setReply_comments(List<ReplyBean> reply_comments) {
        this.reply_comments = reply_comments;
    }
}
