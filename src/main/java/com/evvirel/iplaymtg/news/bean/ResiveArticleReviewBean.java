package com.evvirel.iplaymtg.news.bean;

/**
 * Bus event with an edited comment: its new text, its images (remark) and its at-users JSON.
 */
public class ResiveArticleReviewBean {
    private String content;
    private String remark;
    private String atUsers;

    public ResiveArticleReviewBean(String content, String remark, String atUsers) {
        this.content = content;
        this.remark = remark;
        this.atUsers = atUsers;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getAtUsers() {
        return atUsers;
    }
}
