/*
 * One post entry: the post, a hot post, its user, like, hate and collect flags, and a vote
 * faction. Because it extends BaseJsonBean, it also carries a HandleType and a manager flag.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

public class ListBean extends BaseJsonBean {
    private BBSPostBean bbsPost;
    private boolean collect = false;
    private boolean hate;
    private BBSPostBean hot;
    private boolean like;
    private UserBean user;
    /**
     * voteFaction starts at -1 rather than 0, so until setVoteFaction runs it reads -1, and an
     * unset value differs from an explicit 0.
     */
    private int voteFaction = -1;

    public BBSPostBean getBbsPost() {
        return bbsPost;
    }

    public BBSPostBean getHot() {
        return hot;
    }

    public UserBean getUser() {
        return user;
    }

    public int getVoteFaction() {
        return voteFaction;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isHate() {
        return hate;
    }

    public boolean isLike() {
        return like;
    }

    public void setBbsPost(BBSPostBean bbsPost) {
        this.bbsPost = bbsPost;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setHate(boolean hate) {
        this.hate = hate;
    }

    public void setHot(BBSPostBean hot) {
        this.hot = hot;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVoteFaction(int voteFaction) {
        this.voteFaction = voteFaction;
    }
}
