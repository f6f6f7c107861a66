/*
 * Holds one text article as a flat record: author, translator and origin text, title and content,
 * counters, identifiers and int flags, each behind a getter and setter that neither copy nor check
 * the value.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class TextArticles {

    private String author;
    private String category;
    /**
     * clazz is a String here, while SgsDeckBean and SgsSetBean keep theirs as an int.
     */
    private String clazz;
    /**
     * content holds the whole body as one String; the setter applies no length limit or trimming.
     */
    private String content;
    private int created;
    /**
     * feed, seed and sequence are independent ints, and seedTitle is held apart from seed, so this
     * class does not keep the title in step with the number.
     */
    private int feed;
    /**
     * id, oldid and superid are three separate ints; none is derived from another, and each reads
     * 0 until set.
     */
    private int id;
    private String module;
    private int oldid;
    private String origin;
    /**
     * pageview and reply are counters that change only through their setters; nothing here
     * increments them.
     */
    private int pageview;
    private String remark;
    private int reply;
    private int seed;
    private String seedTitle;
    private int sequence;
    private int superid;
    private String thumbnail;
    private String title;
    private String translator;
    /**
     * typee is an int with no range check, so any value passed to setTypee is returned unchanged.
     */
    private int typee;
    private int user;
    /**
     * version and visible are ints, so an article whose values were never set reads 0 for both.
     */
    private int version;
    private int visible;

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getClazz() {
        return clazz;
    }

    public String getContent() {
        return content;
    }

    public int getCreated() {
        return created;
    }

    public int getFeed() {
        return feed;
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public int getOldid() {
        return oldid;
    }

    public String getOrigin() {
        return origin;
    }

    public int getPageview() {
        return pageview;
    }

    public String getRemark() {
        return remark;
    }

    public int getReply() {
        return reply;
    }

    public int getSeed() {
        return seed;
    }

    public String getSeedTitle() {
        return seedTitle;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSuperid() {
        return superid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslator() {
        return translator;
    }

    public int getTypee() {
        return typee;
    }

    public int getUser() {
        return user;
    }

    public int getVersion() {
        return version;
    }

    public int getVisible() {
        return visible;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setFeed(int feed) {
        this.feed = feed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOldid(int oldid) {
        this.oldid = oldid;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public void setSeedTitle(String seedTitle) {
        this.seedTitle = seedTitle;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSuperid(int superid) {
        this.superid = superid;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
