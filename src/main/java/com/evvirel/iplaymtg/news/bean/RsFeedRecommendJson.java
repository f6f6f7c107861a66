/*
 * One page of recommended posts on top of BaseBean: a list of post wrappers, a last_post_created
 * number and a top-post block, each only stored and returned.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.bbs.bean.BBSTopPostJson;
import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.List;

public class RsFeedRecommendJson extends BaseBean {
    /**
     * Null until setPosts runs; the getter returns the list itself, not a copy.
     */
    private List<RsFeedRecommendListBean> posts;
    private int last_post_created;
    private BBSTopPostJson topPostJson;

    public int getLast_post_created() {
        return last_post_created;
    }

    public List<RsFeedRecommendListBean> getPosts() {
        return posts;
    }

    public BBSTopPostJson getTopPostJson() {
        return topPostJson;
    }

    public void setLast_post_created(int last_post_created) {
        this.last_post_created = last_post_created;
    }

    public void setPosts(List<RsFeedRecommendListBean> posts) {
        this.posts = posts;
    }

    public void setTopPostJson(BBSTopPostJson topPostJson) {
        this.topPostJson = topPostJson;
    }
}
