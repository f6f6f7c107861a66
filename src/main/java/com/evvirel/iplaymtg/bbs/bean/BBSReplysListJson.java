/*
 * Pairs one main comment with its list of reply comments and a manager flag, each stored and
 * returned as given.
 */
package com.evvirel.iplaymtg.bbs.bean;

import java.util.List;

public class BBSReplysListJson {
    private BBSCommentBean main_comment;

    private List<BBSCommentBean> reply_comments;
    private boolean is_manager;


    public BBSCommentBean getMain_comment() {
        return main_comment;
    }

    public void setMain_comment(BBSCommentBean main_comment) {
        this.main_comment = main_comment;
    }

    /**
     * The name isIs_manager() makes JavaBeans introspection report the property as is_manager.
     */
    public boolean isIs_manager() {
        return is_manager;
    }

    public void setIs_manager(boolean is_manager) {
        this.is_manager = is_manager;
    }

    public List<BBSCommentBean> getReply_comments() {
        return reply_comments;
    }

    public void setReply_comments(List<BBSCommentBean> reply_comments) {
        this.reply_comments = reply_comments;
    }
}
