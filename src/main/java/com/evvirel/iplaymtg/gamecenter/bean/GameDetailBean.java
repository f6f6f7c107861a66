/*
 * Flat mutable record for one game entry, the element type of GameListBean's list, with
 * twenty-three fields and a getter and setter for each that store and return values unchanged.
 * Numbers are int and text is String, so unset fields read as 0 or null. It shares most fields
 * with GameCardDetailBean but adds seedId and lacks that class's seven extra fields.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class GameDetailBean {

    private String banner;
    /**
     * class is reserved in Java, so the field and accessors use clazz.
     */
    private String clazz;
    /**
     * created and publishTime are ints, limited to 2147483647.
     */
    private int created;
    private String developer;
    private int download;
    private String ename;
    private int follow;
    private String icon;
    /**
     * id and seedId are separate ints; nothing here relates them.
     */
    private int id;
    private String menu;
    private String name;
    private String packageName;
    private int point;
    private int publishTime;
    private String remark;
    /**
     * GameInfoBean also carries a seedId, but no code here links the two.
     */
    private int seedId;
    /**
     * A single status string; unlike GameCardDetailBean there are no per-platform variants.
     */
    private String status;
    private int subscribe;
    private String system;
    /**
     * Stored as one String with no parsing.
     */
    private String tags;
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

    public String getDeveloper() {
        return developer;
    }

    public int getDownload() {
        return download;
    }

    public String getEname() {
        return ename;
    }

    public int getFollow() {
        return follow;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Reads 0 until set, indistinguishable from an id of 0.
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

    public String getPackageName() {
        return packageName;
    }

    public int getPoint() {
        return point;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getSeedId() {
        return seedId;
    }

    public String getStatus() {
        return status;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public String getSystem() {
        return system;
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

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setEname(String ename) {
        this.ename = ename;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores any int; id is not changed by this setter.
     */
    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setSystem(String system) {
        this.system = system;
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
     * Kept as given, including negative values; top and visible are likewise unchecked.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
}
