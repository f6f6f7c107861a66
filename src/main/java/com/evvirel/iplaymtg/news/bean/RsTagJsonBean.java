/*
 * Gathers one RsTagBean together with the lists and flags that accompany it: feeds, bbsPosts,
 * toppost, tops, relatedtags, tools, postAds and a single tagAd. Every member is a plain field
 * with direct accessors, and each list is stored as the reference passed in. The flags follow,
 * seed and success stay false until they are set.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.bbs.bean.ListBean;

import java.util.List;

public class RsTagJsonBean {
    /**
     * bbsPosts has two accessor pairs, getBbsPosts/setBbsPosts and getBbsposts/setBbsposts, and
     * both read and write this one field. A value set through either spelling is seen by both
     * getters, and the last setter to run wins.
     */
    private List<ListBean> bbsPosts;

    private List<FeedsBean> feeds;
    private boolean follow;
    /**
     * postAds is a list of TagAdBean, while tagAd below is a single TagAdBean; the two are stored
     * independently.
     */
    private List<TagAdBean> postAds;

    private List<RstagAndFollowBean> relatedtags;
    private boolean seed;
    private boolean success;
    private RsTagBean tag;
    private TagAdBean tagAd;
    private List<SeedMenuBean> tools;

    /**
     * toppost and tops use different element types, BBSPostBean and FeedSideBean, and are
     * unrelated fields.
     */
    private List<BBSPostBean> toppost;
    private List<FeedSideBean> tops;

    public List<ListBean> getBbsPosts() {
        return bbsPosts;
    }

    public List<ListBean> getBbsposts() {
        return bbsPosts;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public List<TagAdBean> getPostAds() {
        return postAds;
    }

    public List<RstagAndFollowBean> getRelatedtags() {
        return relatedtags;
    }

    public RsTagBean getTag() {
        return tag;
    }

    public TagAdBean getTagAd() {
        return tagAd;
    }

    public List<SeedMenuBean> getTools() {
        return tools;
    }

    public List<BBSPostBean> getToppost() {
        return toppost;
    }

    public List<FeedSideBean> getTops() {
        return tops;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isSeed() {
        return seed;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBbsPosts(List<ListBean> bbsPosts) {
        this.bbsPosts = bbsPosts;
    }

    public void setBbsposts(List<ListBean> bbsPosts) {
        this.bbsPosts = bbsPosts;
    }

    public void setFeeds(List<FeedsBean> feeds) {
        this.feeds = feeds;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setPostAds(List<TagAdBean> postAds) {
        this.postAds = postAds;
    }

    public void setRelatedtags(List<RstagAndFollowBean> relatedtags) {
        this.relatedtags = relatedtags;
    }

    public void setSeed(boolean seed) {
        this.seed = seed;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTag(RsTagBean tag) {
        this.tag = tag;
    }

    public void setTagAd(TagAdBean tagAd) {
        this.tagAd = tagAd;
    }

    public void setTools(List<SeedMenuBean> tools) {
        this.tools = tools;
    }

    public void setToppost(List<BBSPostBean> toppost) {
        this.toppost = toppost;
    }

    public void setTops(List<FeedSideBean> tops) {
        this.tops = tops;
    }
}
