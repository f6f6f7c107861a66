/*
 * Flat mutable record of one game's card details: twenty-nine fields, each with a getter and
 * setter that store and return values unchanged, with no validation or derived values. Numbers are
 * int and text is String, so unset fields read as 0 or null. Compared with GameDetailBean it adds
 * credits, fire, publisher, sms, statusAndroid, statusIOS and systemImgs, and it has no seedId.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class GameCardDetailBean {

    private String banner;
    /**
     * class is a reserved word in Java, so the field and its accessors use clazz.
     */
    private String clazz;
    /**
     * created and publishTime are 32-bit ints, so no value above 2147483647 can be held.
     */
    private int created;
    private int credits;
    private String developer;
    private int download;
    private String ename;
    /**
     * fire, follow, subscribe and sms are ints with no range checks; negative values are kept as
     * given.
     */
    private int fire;
    private int follow;
    private String icon;
    private int id;
    private String menu;
    private String name;
    private String packageName;
    private int point;
    private int publishTime;
    private String publisher;
    private String remark;
    private int sms;
    /**
     * The three status strings are stored independently; nothing here derives status from
     * statusAndroid or statusIOS or keeps them consistent.
     */
    private String status;
    private String statusAndroid;
    private String statusIOS;
    private int subscribe;
    private String system;
    /**
     * systemImgs is a single String; this class does not split it into separate images.
     */
    private String systemImgs;
    /**
     * tags is likewise one String with no parsing here.
     */
    private String tags;
    /**
     * top, visible and weight are plain ints; none of them is interpreted by this class.
     */
    private int top;
    private int visible;
    private int weight;

    public String getBanner() {
        return banner;
    }

    public String getClazz() {
        return clazz;
    }

    public int getCreated() {
        return created;
    }

    public int getCredits() {
        return credits;
    }

    public String getDeveloper() {
        return developer;
    }

    public int getDownload() {
        return download;
    }

    public String getEname() {
        return ename;
    }

    public int getFire() {
        return fire;
    }

    public int getFollow() {
        return follow;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns 0 until setId runs, which a caller cannot tell apart from a real id of 0.
     */
    public int getId() {
        return id;
    }

    public String getMenu() {
        return menu;
    }

    public String getName() {
        return name;
    }

    /**
     * Null until set; no format check is applied to the package name.
     */
    public String getPackageName() {
        return packageName;
    }

    public int getPoint() {
        return point;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getRemark() {
        return remark;
    }

    public int getSms() {
        return sms;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusAndroid() {
        return statusAndroid;
    }

    public String getStatusIOS() {
        return statusIOS;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getSystem() {
        return system;
    }

    public String getSystemImgs() {
        return systemImgs;
    }

    public String getTags() {
        return tags;
    }

    public int getTop() {
        return top;
    }

    public int getVisible() {
        return visible;
    }

    public int getWeight() {
        return weight;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusAndroid(String statusAndroid) {
        this.statusAndroid = statusAndroid;
    }

    /**
     * Changing statusIOS leaves status and statusAndroid as they were.
     */
    public void setStatusIOS(String statusIOS) {
        this.statusIOS = statusIOS;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setSystemImgs(String systemImgs) {
        this.systemImgs = systemImgs;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Stores the value as given, including negatives; no other field changes.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
}
