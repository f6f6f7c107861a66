/*
 * Holds one article reply entry: a hot flag, a ReplyInfoBean and a news Reply1Bean, each kept
 * through plain getters and setters.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.news.bean.ArticleReviewListJson;

public class ArticleReplyBean {

    /**
     * Defaults to false, so a reply counts as non-hot until setHot(true) is called.
     */
    private boolean isHot;
    private ReplyInfoBean infoBean;
    private ArticleReviewListJson.Reply1Bean bbsReply;

    public ArticleReviewListJson.Reply1Bean getBbsReply() {
        return bbsReply;
    }

    public ReplyInfoBean getInfoBean() {
        return infoBean;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setBbsReply(ArticleReviewListJson.Reply1Bean bbsReply) {
        this.bbsReply = bbsReply;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setInfoBean(ReplyInfoBean infoBean) {
        this.infoBean = infoBean;
    }
}
