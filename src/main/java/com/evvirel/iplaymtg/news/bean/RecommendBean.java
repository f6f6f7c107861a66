/*
 * Holds one recommended entry as a mutable record. It has text fields for title, description,
 * icons, remark and seed details, plus int counters and flags, and each field has its own getter
 * and setter. No method computes or checks anything, and each accessor reads or writes exactly one
 * field. RecommendDetailJson holds one of these as its recommend value, and
 * RecommendJson.FollowListBean holds a list of them for each seed.
 */
package com.evvirel.iplaymtg.news.bean;

public class RecommendBean {
    /**
     * Starts as an empty string rather than null, so getDescription returns "" until a setter or
     * other assignment replaces it.
     */
    private String description = "";
    /**
     * Starts empty like description, while icon, long_img and the other String fields start as
     * null, so only these two are non-null before any assignment.
     */
    private String longIcon = "";
    private String icon;
    private String long_img;
    /**
     * Every int field defaults to 0 and has no unset marker, so a missing count and a real count
     * of zero read the same.
     */
    private int articleCount;
    private int broadcast;
    private int created;
    /**
     * Backs two accessor pairs, getFeatured_id/setFeatured_id and getId/setId, which all use this
     * one field, so setId(7) makes getFeatured_id return 7.
     */
    private int featured_id;
    private int pageview;
    private int post_number;
    private String remark;
    private int reply;
    /**
     * Kept apart from reply, and setting one never changes the other.
     */
    private int reply_number;
    private String seedIcon;
    private int seedId;
    private String seedPos;
    private String seedTitle;
    private String title;
    private int updated;
    /**
     * Separate from updated, and the class does not keep the two in step.
     */
    private int updated_at;
    private int visible;
    private int weight;

    public int getArticleCount() {
        return articleCount;
    }

    public int getBroadcast() {
        return broadcast;
    }

    public int getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getFeatured_id() {
        return featured_id;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * An alias of getFeatured_id, with no separate id field behind it.
     */
    public int getId() {
        return featured_id;
    }

    public String getLongIcon() {
        return longIcon;
    }

    public String getLong_img() {
        return long_img;
    }

    public int getPageview() {
        return pageview;
    }

    public int getPost_number() {
        return post_number;
    }

    public String getRemark() {
        return remark;
    }

    public int getReply() {
        return reply;
    }

    public int getReply_number() {
        return reply_number;
    }

    public String getSeedIcon() {
        return seedIcon;
    }

    public int getSeedId() {
        return seedId;
    }

    public String getSeedPos() {
        return seedPos;
    }

    public String getSeedTitle() {
        return seedTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdated() {
        return updated;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public int getVisible() {
        return visible;
    }

    public int getWeight() {
        return weight;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    /**
     * Passing null here replaces the "" default, so description stays non-null only until such a
     * call.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeatured_id(int featured_id) {
        this.featured_id = featured_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int featured_id) {
        this.featured_id = featured_id;
    }

    public void setLongIcon(String longIcon) {
        this.longIcon = longIcon;
    }

    public void setLong_img(String long_img) {
        this.long_img = long_img;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPost_number(int post_number) {
        this.post_number = post_number;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReply_number(int reply_number) {
        this.reply_number = reply_number;
    }

    public void setSeedIcon(String seedIcon) {
        this.seedIcon = seedIcon;
    }

    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    public void setSeedPos(String seedPos) {
        this.seedPos = seedPos;
    }

    public void setSeedTitle(String seedTitle) {
        this.seedTitle = seedTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
