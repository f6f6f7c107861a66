/*
 * Plain holder for one recommended game's descriptive strings and integer fields. Each field is
 * reached through a matching getter and setter that store and return values unchanged. No field is
 * derived from another and nothing is validated, so agreement between fields depends entirely on
 * whoever fills the object.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Defines no toString, so printing an instance gives Object's default class name and hash code,
 * not its fields.
 */
public class RecommendedGamesBean {

    private String banner;
    private int weight;
    private String name;
    /**
     * Like every int here, reads as 0 when never set, which cannot be told apart from an explicit
     * zero.
     */
    private int download;
    private int credits;
    private int seedId;
    private int top;
    private String menu;
    private int visible;
    private int point;
    private int subscribe;
    private String icon;
    /**
     * A single String rather than a list; this class never splits it into separate tags.
     */
    private String tags;
    /**
     * Held as a String while visible and recommended are ints, so comparisons on it must use
     * equals, since == compares String references.
     */
    private String status;
    private int id;
    private String developer;
    private String remark;
    /**
     * A String here, while RelatedDecks holds a field of the same name as an int, so values cannot
     * be copied between the two without conversion.
     */
    private String clazz;
    private String ename;
    private int fire;
    private int sms;
    private int follow;
    /**
     * Kept as plain text; nothing here checks its format.
     */
    private String packageName;
    private int created;
    private int recommended;
    private String system;
    private int visibleComment;

    public String getBanner() {
        return banner;
    }

    public int getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }

    public int getDownload() {
        return download;
    }

    public int getCredits() {
        return credits;
    }

    public int getSeedId() {
        return seedId;
    }

    public int getTop() {
        return top;
    }

    public String getMenu() {
        return menu;
    }

    public int getVisible() {
        return visible;
    }

    public int getPoint() {
        return point;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getIcon() {
        return icon;
    }

    public String getTags() {
        return tags;
    }

    public String getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getRemark() {
        return remark;
    }

    public String getClazz() {
        return clazz;
    }

    public String getEname() {
        return ename;
    }

    public int getFire() {
        return fire;
    }

    public int getSms() {
        return sms;
    }

    public int getFollow() {
        return follow;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCreated() {
        return created;
    }

    public int getRecommended() {
        return recommended;
    }

    public String getSystem() {
        return system;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public int getVisibleComment() {
        return visibleComment;
    }

    public void setVisibleComment(int visibleComment) {
        this.visibleComment = visibleComment;
    }
}
