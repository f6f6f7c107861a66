/*
 * Wraps one RsFeedRecommendBean with its author, a hot comment, a style number and three position
 * values. The fields are only stored and returned, with no checks between them.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.bbs.bean.BBSSimpleBean;
import com.evvirel.iplaymtg.user.bean.UserBean;

public class RsFeedRecommendListBean {

    private RsFeedRecommendBean post;
    private UserBean author;
    private BBSSimpleBean hot_comment;
    /**
     * The field is named styles, but its accessors are getStyle and setStyle, so callers use the
     * singular name.
     */
    private int styles;
    /**
     * currentPos, pageSize and pageIndex start at 0 and are independent; nothing here computes one
     * from the others, so a caller that sets pageIndex must set currentPos itself.
     */
    private int currentPos;
    private int pageSize;
    private int pageIndex;

    public UserBean getAuthor() {
        return author;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public BBSSimpleBean getHot_comment() {
        return hot_comment;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public RsFeedRecommendBean getPost() {
        return post;
    }

    public int getStyle() {
        return styles;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public void setHot_comment(BBSSimpleBean hot_comment) {
        this.hot_comment = hot_comment;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPost(RsFeedRecommendBean post) {
        this.post = post;
    }

    public void setStyle(int styles) {
        this.styles = styles;
    }
}
