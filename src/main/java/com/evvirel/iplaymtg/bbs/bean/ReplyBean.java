/*
 * One reply: its content as a BBSPostBean, its user, like and hate flags, and an int action, each
 * with plain accessors.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

public class ReplyBean {
    private int action;
    /**
     * The reply content is carried in a BBSPostBean field named comment, the same type this
     * package uses for posts.
     */
    private BBSPostBean comment;
    private boolean hate;
    private boolean like;
    private UserBean user;

    public int getAction() {
        return action;
    }

    public BBSPostBean getComment() {
        return comment;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isHate() {
        return hate;
    }

    public boolean isLike() {
        return like;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setComment(BBSPostBean comment) {
        this.comment = comment;
    }

    public void setHate(boolean hate) {
        this.hate = hate;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
