/*
 * Holds one feed entry's fields as plain values, numbers as int and text as String. Of its
 * accessors, getIcon, getTitle, getCreated, getReply and getSourceID match the calls the adapter
 * makes on each entry's feed for the thumbnail, headline, date line, reply count and article link.
 * Forty of the forty-two fields have both a getter and a setter, while seedOriginal and
 * rstagtitles have only getters.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class FeedBean {
    private String author;
    private int broadcast;
    private String category;
    private String clazz;
    /**
     * Kept as int. Any caller turning it into milliseconds must widen to long first, because
     * 1500000000 × 1000 exceeds the int maximum of 2147483647.
     */
    private int created;
    private String description;
    private int down;
    private String icon;
    private int id;
    /**
     * imgs is a single String rather than a list, so any splitting into separate entries happens
     * outside this class.
     */
    private String imgs;
    private int last;
    private String lastReviewer;
    private int pageview;
    private int push;
    private int recommendCount;
    private String remark;
    /**
     * reply is an int. Shown through String.valueOf, a count of 0 displays as "0" rather than
     * being hidden.
     */
    private int reply;
    private int report;
    private int seed;
    private int seedTime;
    private String seedTitle;
    private int seedTop;
    private int showTitle;
    /**
     * sourceID is a String while id, seed and superId are ints, so these values cannot be compared
     * without conversion.
     */
    private String sourceID;
    private String style;
    private int subSize;
    /**
     * subject, subSize, showTitle, visible, top, seedTop, push and broadcast are stored as int
     * without range checks, so any number supplied is kept.
     */
    private int subject;
    private String superDesc;
    /**
     * The super-prefixed fields are independent of title, description and icon, so setting one
     * group leaves the other unchanged.
     */
    private String superIcon;
    private int superId;
    private String superTitle;
    private String title;
    private int top;
    private int up;
    private int user;
    private String username;
    private int visible;
    private String jump;
    private String url;
    private String showName;
    /**
     * seedOriginal and rstagtitles have no setters, so nothing in this class ever assigns them;
     * they read as 0 and null unless they are filled from outside the accessors.
     */
    private int seedOriginal;
    private String rstagtitles;

    public String getAuthor() {
        return author;
    }

    public int getBroadcast() {
        return broadcast;
    }

    public String getCategory() {
        return category;
    }

    public String getClazz() {
        return clazz;
    }

    public int getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getDown() {
        return down;
    }

    /**
     * Returns the stored string unchanged, so a null icon reaches any image loader as null.
     */
    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public int getLast() {
        return last;
    }

    public String getLastReviewer() {
        return lastReviewer;
    }

    public int getPageview() {
        return pageview;
    }

    public int getPush() {
        return push;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public String getRemark() {
        return remark;
    }

    public int getReply() {
        return reply;
    }

    public int getReport() {
        return report;
    }

    public int getSeed() {
        return seed;
    }

    public int getSeedTime() {
        return seedTime;
    }

    public String getSeedTitle() {
        return seedTitle;
    }

    public int getSeedTop() {
        return seedTop;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public String getSourceID() {
        return sourceID;
    }

    public String getStyle() {
        return style;
    }

    public int getSubSize() {
        return subSize;
    }

    public int getSubject() {
        return subject;
    }

    public String getSuperDesc() {
        return superDesc;
    }

    public String getSuperIcon() {
        return superIcon;
    }

    public int getSuperId() {
        return superId;
    }

    public String getSuperTitle() {
        return superTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public int getUp() {
        return up;
    }

    public int getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public int getVisible() {
        return visible;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public void setLastReviewer(String lastReviewer) {
        this.lastReviewer = lastReviewer;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public void setSeedTime(int seedTime) {
        this.seedTime = seedTime;
    }

    public void setSeedTitle(String seedTitle) {
        this.seedTitle = seedTitle;
    }

    public void setSeedTop(int seedTop) {
        this.seedTop = seedTop;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * No conversion is done here, so an id that looks numeric stays text.
     */
    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubSize(int subSize) {
        this.subSize = subSize;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public void setSuperDesc(String superDesc) {
        this.superDesc = superDesc;
    }

    public void setSuperIcon(String superIcon) {
        this.superIcon = superIcon;
    }

    public void setSuperId(int superId) {
        this.superId = superId;
    }

    public void setSuperTitle(String superTitle) {
        this.superTitle = superTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getSeedOriginal() {
        return seedOriginal;
    }

    /**
     * Returns null until the field is assigned, since this class has no setter for it.
     */
    public String getRstagtitles() {
        return rstagtitles;
    }
}
