/*
 * Holds one topic's data as private fields, each with a plain getter and setter; nothing is
 * computed or validated. Most fields start at Java defaults, but id and recommend start at -1 and
 * rankUserIcons at an empty string. postCount and isSelector are set explicitly to their default
 * values. Unlike BBSPostBean, it is not Serializable.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class BBSTopicBean {

    /**
     * A fresh bean returns -1 from getId(), so -1 means setId was never called or was called with
     * -1. recommend starts at the same value.
     */
    private int id = -1;
    private String title;
    private String description;
    private String notice;
    private String creator;
    private String img;
    private String background;
    private int created;
    /**
     * top and visible start at 0 here, whereas BBSPostBean starts top at -1 and visible at 1. Code
     * treating both classes alike must not share default checks.
     */
    private int top;
    private int weight;
    private int visible;
    private int handle;
    private int seedId;
    private String seedTitle;
    private int userId;
    /**
     * userIcons, hotPostJson, recommendSeeds and rankUserIcons are each stored as one string. This
     * class never splits or parses them, so callers read any structure inside.
     */
    private String userIcons;
    private int userCount;
    private String hotPostJson;
    private String recommendSeeds;
    private int recommend = -1;
    /**
     * Starts as an empty string while userIcons starts null, so on a fresh bean getRankUserIcons()
     * returns "" but getUserIcons() returns null.
     */
    private String rankUserIcons = "";
    private int postCount = 0;
    /**
     * With accessors named isSelector() and setSelector(boolean), JavaBeans introspection reports
     * this as a property named selector.
     */
    private boolean isSelector = false;

    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public String getRankUserIcons() {
        return rankUserIcons;
    }

    public void setRankUserIcons(String rankUserIcons) {
        this.rankUserIcons = rankUserIcons;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getSeedId() {
        return seedId;
    }

    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    public String getSeedTitle() {
        return seedTitle;
    }

    public void setSeedTitle(String seedTitle) {
        this.seedTitle = seedTitle;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(String userIcons) {
        this.userIcons = userIcons;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getHotPostJson() {
        return hotPostJson;
    }

    public void setHotPostJson(String hotPostJson) {
        this.hotPostJson = hotPostJson;
    }

    public String getRecommendSeeds() {
        return recommendSeeds;
    }

    public void setRecommendSeeds(String recommendSeeds) {
        this.recommendSeeds = recommendSeeds;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

}
