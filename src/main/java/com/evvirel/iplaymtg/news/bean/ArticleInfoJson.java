/*
 * Wraps one article with a collected flag, a user list, a list of user records and a success flag,
 * and stores each exactly as given.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;

public class ArticleInfoJson {

    private ArticleBean article;
    private boolean collected;
    private List<UserBean> userList;
    private boolean success;
    //用户标签条
    private List<ArticleUserBean> userRecords;

    public ArticleBean getArticle() {
        return article;
    }

    /**
     * getArticleUserBeans and setArticleUserBeans read and write the userRecords field even though
     * their names differ from it, so renaming one side alone does not break the link.
     */
    public List<ArticleUserBean> getArticleUserBeans() {
        return userRecords;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public void setArticleUserBeans(List<ArticleUserBean> articleUserBeans) {
        this.userRecords = articleUserBeans;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }
}
