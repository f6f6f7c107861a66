/*
 * Groups a post with its comment lists. bbsPost and the normal_comments and hot_comments lists use
 * CommentBeanJson, while deprecated fields keep an older shape built from BBSCommentBean, plus
 * msg, success and two flags. Each value is stored and returned as given, with no link between the
 * newer and deprecated copies. Unlike BBSPostBean, it is not Serializable.
 */
package com.evvirel.iplaymtg.bbs.bean;

import java.util.List;

public class BBSPostListJson {
    @Deprecated
    private String msg;
    private CommentBeanJson bbsPost;
    private List<CommentBeanJson> normal_comments;
    private List<CommentBeanJson> hot_comments;
    @Deprecated
    private List<BBSCommentBean> hotComments;
    @Deprecated
    private List<BBSCommentBean> comments;
    @Deprecated
    private BBSCommentBean post;
    @Deprecated
    private boolean success;
    /**
     * isManager and collect are set to false explicitly, which matches the boolean default;
     * isManager() and setManager() expose the first as a property named manager.
     */
    @Deprecated
    private boolean isManager = false;
    @Deprecated
    private boolean collect = false;

    public CommentBeanJson getBbsPost() {
        return bbsPost;
    }

    public void setBbsPost(CommentBeanJson bbsPost) {
        this.bbsPost = bbsPost;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    @Deprecated
    public List<BBSCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<BBSCommentBean> comments) {
        this.comments = comments;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CommentBeanJson> getNormal_comments() {
        return normal_comments;
    }

    public void setNormal_comments(List<CommentBeanJson> normal_comments) {
        this.normal_comments = normal_comments;
    }

    public List<CommentBeanJson> getHot_comments() {
        return hot_comments;
    }

    public void setHot_comments(List<CommentBeanJson> hot_comments) {
        this.hot_comments = hot_comments;
    }

    @Deprecated
    public List<BBSCommentBean> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<BBSCommentBean> hotComments) {
        this.hotComments = hotComments;
    }

    @Deprecated
    public BBSCommentBean getPost() {
        return post;
    }

    @Deprecated
    public void setPost(BBSCommentBean post) {
        this.post = post;
    }

}
