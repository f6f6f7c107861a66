/*
 * Holds an action result: a success flag, a message, a UserBean and three BBSPostBean slots named
 * reply, comment and post.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

public class BBSCommentSuccessJson {

    /**
     * False until setSuccess(true) is called, so an unset result reads as failure.
     */
    private boolean success;
    private UserBean user;
    private String msg;
    /**
     * All three slots share the BBSPostBean type and stay null until set, so callers must pick the
     * slot by name and check it for null.
     */
    private BBSPostBean bbsReply;
    private BBSPostBean bbsComment;
    private BBSPostBean bbsPost;

    public BBSPostBean getBbsComment() {
        return bbsComment;
    }

    public BBSPostBean getBbsPost() {
        return bbsPost;
    }

    public BBSPostBean getBbsReply() {
        return bbsReply;
    }

    public String getMsg() {
        return msg;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBbsComment(BBSPostBean bbsComment) {
        this.bbsComment = bbsComment;
    }

    public void setBbsPost(BBSPostBean bbsPost) {
        this.bbsPost = bbsPost;
    }

    public void setBbsReply(BBSPostBean bbsReply) {
        this.bbsReply = bbsReply;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean isSuccess) {
        this.success = isSuccess;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
