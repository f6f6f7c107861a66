/*
 * Holds a post list result: a message, a manager flag, a count, a toppost list of BBSPostBean, a
 * bbsPosts list of ListBean and a list of TagAdBean.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.news.bean.TagAdBean;

import java.util.List;

public class BBSMinePostListJson {

    private String msg;
    /**
     * Because the field is named isManager, its accessors are isManager() and setManager(). It
     * reads false until set.
     */
    private boolean isManager;
    private int count;
    /**
     * toppost and bbsPosts hold different element types, so their entries cannot be mixed in one
     * list.
     */
    private List<BBSPostBean> toppost;
    private List<ListBean> bbsPosts;
    private List<TagAdBean> postAds;
    public String getMsg() {
        return msg;
    }

    public boolean isManager() {
        return isManager;
    }

    public int getCount() {
        return count;
    }

    public List<BBSPostBean> getToppost() {
        return toppost;
    }

    public List<ListBean> getBbsPosts() {
        return bbsPosts;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setToppost(List<BBSPostBean> toppost) {
        this.toppost = toppost;
    }

    public void setBbsPosts(List<ListBean> bbsPosts) {
        this.bbsPosts = bbsPosts;
    }

    public List<TagAdBean> getPostAds() {
        return postAds;
    }

    public void setPostAds(List<TagAdBean> postAds) {
        this.postAds = postAds;
    }
}
