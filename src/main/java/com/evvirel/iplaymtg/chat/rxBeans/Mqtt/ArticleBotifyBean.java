/*
 * Holds an article notification: an ArticleBean plus two strings, check_time and content, each
 * reached through a plain getter and setter pair. The nested ArticleBean is a static class, so it
 * can be created without an outer ArticleBotifyBean instance. No accessor validates anything;
 * setters store exactly the reference or value they receive.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

public class ArticleBotifyBean {
    /**
     * Null until setArticle is called; getArticle returns the same instance that was stored, so
     * changes made through it show in this bean.
     */
    private ArticleBean article;
    /**
     * Kept as a String, so no time parsing or format check happens here.
     */
    private String check_time;
    private String content;

    public ArticleBean getArticle() {
        return article;
    }

    public String getCheck_time() {
        return check_time;
    }

    public String getContent() {
        return content;
    }

    public void setArticle(ArticleBean article) {
        this.article = article;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class ArticleBean {
        private String adminRemark;
        private String author;
        private int category;
        private String cover;
        private int id;
        private int remuneration;
        private String title;

        public String getAdminRemark() {
            return adminRemark;
        }

        public String getAuthor() {
            return author;
        }

        public int getCategory() {
            return category;
        }

        public String getCover() {
            return cover;
        }

        public int getId() {
            return id;
        }

        public int getRemuneration() {
            return remuneration;
        }

        public String getTitle() {
            return title;
        }

        public void setAdminRemark(String adminRemark) {
            this.adminRemark = adminRemark;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRemuneration(int remuneration) {
            this.remuneration = remuneration;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
