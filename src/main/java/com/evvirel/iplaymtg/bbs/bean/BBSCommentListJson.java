/*
 * Splits comments into a hot list and a normal list of CommentBeanJson, each set and read on its
 * own.
 */
package com.evvirel.iplaymtg.bbs.bean;

import java.util.List;

public class BBSCommentListJson {

    /**
     * Either list is null until set, so callers must check before iterating.
     */
    private List<CommentBeanJson> hot_comments;
    private List<CommentBeanJson> normal_comments;

    public List<CommentBeanJson> getHot_comments() {
        return hot_comments;
    }

    public List<CommentBeanJson> getNormal_comments() {
        return normal_comments;
    }

    public void setHot_comments(List<CommentBeanJson> hot_comments) {
        this.hot_comments = hot_comments;
    }

    public void setNormal_comments(List<CommentBeanJson> normal_comments) {
        this.normal_comments = normal_comments;
    }
}
