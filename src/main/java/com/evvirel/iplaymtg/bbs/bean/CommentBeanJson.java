/*
 * Holds one comment thread: the main comment, its list of replies, the post and article it belongs
 * to, the author, the user, an action code and a manager flag. Accessors store and return the
 * references unchanged.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;

public class CommentBeanJson {
    /**
     * action is an int whose values are not defined in this class; it is 0 until set.
     */
    private int action;
    /**
     * article and post share the BBSPostBean type, so both hold the same kind of post data.
     */
    private BBSPostBean article;
    private UserBean author;
    /**
     * The underscore names (is_manager, main_comment, reply_comments) carry into the accessors, so
     * the manager getter is isIs_manager.
     */
    private boolean is_manager;
    private BBSCommentBean main_comment;
    private BBSPostBean post;
    private List<ReplyBean> reply_comments;
    private UserBean user;

    public int getAction() {
        return action;
    }

    public BBSPostBean getArticle() {
        return article;
    }

    public UserBean getAuthor() {
        return author;
    }

    public BBSCommentBean getMain_comment() {
        return main_comment;
    }

    public BBSPostBean getPost() {
        return post;
    }

    public List<ReplyBean> getReply_comments() {
        return reply_comments;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isIs_manager() {
        return is_manager;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setArticle(BBSPostBean article) {
        this.article = article;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public void setIs_manager(boolean is_manager) {
        this.is_manager = is_manager;
    }

    public void setMain_comment(BBSCommentBean main_comment) {
        this.main_comment = main_comment;
    }

    public void setPost(BBSPostBean post) {
        this.post = post;
    }

    public void setReply_comments(List<ReplyBean> reply_comments) {
        this.reply_comments = reply_comments;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
