/*
 * Holds one article record as flat fields: ints for counts, flags and ids, and strings for text.
 * Every getter returns its field as stored, and every setter overwrites it with no check, so
 * nulls, negatives and out-of-range codes pass through untouched. Nothing here converts between
 * fields or derives one from another.
 */
package com.evvirel.iplaymtg.news.bean;

public class ArticleBean {

    private String author;
    /**
     * Kept as an unparsed string; this class never parses it.
     */
    private String authorJson;
    /**
     * An int, not a boolean, so callers test the number; an unset value reads as 0.
     */
    private int banComment;
    private String category;
    private String clazz;
    /**
     * content holds the whole article text as one String, so a long article stays fully in memory
     * with this bean.
     */
    private String content;
    /**
     * Stored as a signed 32-bit int, so it can only hold values up to 2147483647.
     */
    private int created;
    private String description;
    /**
     * feed is an int, while feeds below is a separate String field; the two are not kept in sync.
     */
    private int feed;
    private String feeds;
    /**
     * The counters are plain ints with no bounds; nothing stops them going negative or being set
     * out of step with each other.
     */
    private int hates;
    /**
     * id is set only through setId; this class does not keep it unique or tie it to oldid or
     * superid.
     */
    private int id;
    private int likes;
    private String module;
    private int oldid;
    private String origin;
    private int pageview;
    private String remark;
    private int reply;
    private int reported;
    private int rewardable;// 打赏开关
    /**
     * This field is separate from the reward counts around it; no setter adjusts one when another
     * changes.
     */
    private int rewardfireTotal;
    private int rewordpayed;// 打赏次数
    private int rewordtotal;// 打赏数目
    private int rewordusers;
    /**
     * rsfeed is its own int, separate from feed and feeds.
     */
    private int rsfeed;
    /**
     * rstagids and rstagtitles are each held as a single string; any splitting into entries is
     * left to callers, and nothing checks that the two agree.
     */
    private String rstagids;
    private String rstagtitles;
    /**
     * searchVisible, showHotComment, showLikeHate and visible are int switches like banComment,
     * and 0 is also what an unset field reads as.
     */
    private int searchVisible;
    /**
     * seed and seedTitle are independent fields; setting one leaves the other as it was.
     */
    private int seed;
    private String seedTitle;
    private int sequence;
    private int showHotComment;
    private int showLikeHate;
    private int superid;
    private String thumbnail;
    private String title;
    private String translator;
    private int typee;
    private int user; //发表文章用户ID
    /**
     * username is stored apart from the numeric user id above and is not checked against it.
     */
    private String username;
    private int version;
    private int visible;

    /**
     * The getters below return fields directly; the String getters return null for any field that
     * was never set.
     */
    public String getAuthor() {
        return author;
    }

    public String getAuthorJson() {
        return authorJson;
    }

    public int getBanComment() {
        return banComment;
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

    public String getDescription() {
        return description;
    }

    public int getFeed() {
        return feed;
    }

    public String getFeeds() {
        return feeds;
    }

    public int getHates() {
        return hates;
    }

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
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

    public int getReported() {
        return reported;
    }

    public int getRewardable() {
        return rewardable;
    }

    public int getRewardfireTotal() {
        return rewardfireTotal;
    }

    public int getRewordpayed() {
        return rewordpayed;
    }

    public int getRewordtotal() {
        return rewordtotal;
    }

    public int getRewordusers() {
        return rewordusers;
    }

    public int getRsfeed() {
        return rsfeed;
    }

    public String getRstagids() {
        return rstagids;
    }

    public String getRstagtitles() {
        return rstagtitles;
    }

    public int getSearchVisible() {
        return searchVisible;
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

    public int getShowHotComment() {
        return showHotComment;
    }

    public int getShowLikeHate() {
        return showLikeHate;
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

    public String getUsername() {
        return username;
    }

    public int getVersion() {
        return version;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * The setters below assign without validation or copying, so the last call wins.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorJson(String authorJson) {
        this.authorJson = authorJson;
    }

    public void setBanComment(int banComment) {
        this.banComment = banComment;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeed(int feed) {
        this.feed = feed;
    }

    public void setFeeds(String feeds) {
        this.feeds = feeds;
    }

    public void setHates(int hates) {
        this.hates = hates;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikes(int likes) {
        this.likes = likes;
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

    public void setReported(int reported) {
        this.reported = reported;
    }

    public void setRewardable(int rewardable) {
        this.rewardable = rewardable;
    }

    public void setRewardfireTotal(int rewardfireTotal) {
        this.rewardfireTotal = rewardfireTotal;
    }

    public void setRewordpayed(int rewordpayed) {
        this.rewordpayed = rewordpayed;
    }

    public void setRewordtotal(int rewordtotal) {
        this.rewordtotal = rewordtotal;
    }

    public void setRewordusers(int rewordusers) {
        this.rewordusers = rewordusers;
    }

    public void setRsfeed(int rsfeed) {
        this.rsfeed = rsfeed;
    }

    public void setRstagids(String rstagids) {
        this.rstagids = rstagids;
    }

    public void setRstagtitles(String rstagtitles) {
        this.rstagtitles = rstagtitles;
    }

    public void setSearchVisible(int searchVisible) {
        this.searchVisible = searchVisible;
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

    public void setShowHotComment(int showHotComment) {
        this.showHotComment = showHotComment;
    }

    public void setShowLikeHate(int showLikeHate) {
        this.showLikeHate = showLikeHate;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
