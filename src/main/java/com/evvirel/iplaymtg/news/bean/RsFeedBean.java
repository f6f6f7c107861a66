/*
 * Holds one feed entry as a flat, mutable set of fields, each read and written through its own
 * getter and setter, with toString dumping them into one text line. Almost no logic sits between
 * the fields. Several strings start as "" instead of null, showTitle starts at 1, and voteOptions
 * starts as an empty ArrayList. getSourceID is the only getter that alters a value: it returns "0"
 * when the stored sourceID is null or empty. Nothing derives one field from another, no state is
 * shared between instances, and no call order is required.
 */
package com.evvirel.iplaymtg.news.bean;

import android.text.TextUtils;

import com.evvirel.iplaymtg.bbs.bean.Vote;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are mutable and unsynchronized, so one shared across threads needs locking outside
 * this class; with only the default constructor, every field holds its declared default until a
 * setter runs.
 */
public class RsFeedBean {
    /**
     * Reference fields without an initializer, such as author, cover, icon, title and style, start
     * as null and their getters return null until set, so code that renders them must handle that
     * case.
     */
    private String author;
    /**
     * int fields without an initializer, such as broadcast, down, up and pageview, start at 0, so
     * a getter cannot tell a value that was never set from an explicit zero.
     */
    private int broadcast;
    private String clazz;
    private String cover;
    /**
     * created, last, seedTime, startTime and endTime are plain ints that are stored and returned
     * unchanged; nothing here converts or compares them, so their unit is whatever the setter
     * received.
     */
    private int created;
    /**
     * Starting at "" makes getDescription return an empty string rather than null on a new bean; a
     * later setDescription(null) still stores null.
     */
    private String description = "";
    private int down;
    private String icon;
    /**
     * Defaults to 0 and is never checked, so a bean built without setId reports id 0.
     */
    private int id;
    private int last;
    private String lastReviewer;
    private int pageview;
    private int postClazz;
    /**
     * Same empty-string default as description, so a fresh bean yields "" for remark.
     */
    private String remark = "";
    private int reply;
    private int report;
    private int seed;
    private int seedTime;
    private String seedTitle;
    /**
     * Stored as given. toString prints this raw value, which may be null or empty, while
     * getSourceID masks those two cases.
     */
    private String sourceID;
    private String style;
    private String title;
    private int top;
    private int up;
    private int user;
    private int userId;
    /**
     * type and typee are separate fields with separate accessors; writing one never changes the
     * other.
     */
    private int type;
    private int typee;
    private int visible;
    private int subSize;
    private int superId;
    private String superTitle;
    private String superIcon;
    private String superDesc;
    private int subject;
    /**
     * category, jump, url, imgs, showName and data all default to "", so their getters return
     * empty strings, not null, until a setter stores something else.
     */
    private String category = "";
    private String jump = "";
    private String url = "";
    private String imgs = "";
    private int recommendCount;
    private String showName = "";
    private String data = "";
    /**
     * Defaults to 1 rather than the int default 0, so a bean whose showTitle is never set reports
     * 1.
     */
    private int showTitle = 1;
    private int endTime;
    private int probability;
    private int push;
    private int seedTop;
    private String seeds;
    private int showIndex;
    private int startTime;
    private String system;
    private String username;
    private int valid;
    private int weight;
    private String relatedSource;
    private int comment;
    /**
     * userJson, rstagtitles, seeds and deckInfo are kept as raw strings; nothing in this class
     * parses them, so any structure inside them is read elsewhere.
     */
    private String userJson;
    /**
     * sourceUser, user and userId are stored independently, and no setter updates any of the
     * others.
     */
    private int sourceUser;
    private String topicTitle;
    private String atUsers;
    private int likes;
    private int hates;
    private String rstagtitles;
    private String jumpType;
    private int voteFaction;
    private int isVotePost;
    /**
     * Starts as an empty ArrayList, so getVoteOptions returns a usable empty list on a new bean;
     * setVoteOptions can later replace it with another list or with null.
     */
    private List<Vote> voteOptions = new ArrayList<>();
    private int isqaa;
    private String deckInfo;
    private String thumbnail;

    /**
     * Returns the raw atUsers text without parsing it, or null if it was never set.
     */
    public String getAtUsers() {
        return atUsers;
    }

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

    public int getComment() {
        return comment;
    }

    public String getCover() {
        return cover;
    }

    public int getCreated() {
        return created;
    }

    public String getData() {
        return data;
    }

    public String getDeckInfo() {
        return deckInfo;
    }

    public String getDescription() {
        return description;
    }

    public int getDown() {
        return down;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getHates() {
        return hates;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public int getIsVotePost() {
        return isVotePost;
    }

    public int getIsqaa() {
        return isqaa;
    }

    public String getJump() {
        return jump;
    }

    public String getJumpType() {
        return jumpType;
    }

    public int getLast() {
        return last;
    }

    public String getLastReviewer() {
        return lastReviewer;
    }

    public int getLikes() {
        return likes;
    }

    public int getPageview() {
        return pageview;
    }

    public int getPostClazz() {
        return postClazz;
    }

    public int getProbability() {
        return probability;
    }

    public int getPush() {
        return push;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public String getRelatedSource() {
        return relatedSource;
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

    public String getRstagtitles() {
        return rstagtitles;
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

    public String getSeeds() {
        return seeds;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public String getShowName() {
        return showName;
    }

    public int getShowTitle() {
        return showTitle;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both give "0": null or
     * "" returns "0", "42" returns "42", and a single space is returned as is because it is not
     * empty.
     */
    public String getSourceID() {
        return TextUtils.isEmpty(sourceID)? "0" : sourceID;
    }

    public int getSourceUser() {
        return sourceUser;
    }

    public int getStartTime() {
        return startTime;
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

    public String getSystem() {
        return system;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getType() {
        return type;
    }

    public int getTypee() {
        return typee;
    }

    public int getUp() {
        return up;
    }

    public String getUrl() {
        return url;
    }

    public int getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserJson() {
        return userJson;
    }

    public String getUsername() {
        return username;
    }

    public int getValid() {
        return valid;
    }

    public int getVisible() {
        return visible;
    }

    public int getVoteFaction() {
        return voteFaction;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing votes through the result
     * changes this bean.
     */
    public List<Vote> getVoteOptions() {
        return voteOptions;
    }

    public int getWeight() {
        return weight;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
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

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeckInfo(String deckInfo) {
        this.deckInfo = deckInfo;
    }

    /**
     * No null check is made: passing null replaces the "" default with null.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setHates(int hates) {
        this.hates = hates;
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

    public void setIsVotePost(int isVotePost) {
        this.isVotePost = isVotePost;
    }

    public void setIsqaa(int isqaa) {
        this.isqaa = isqaa;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public void setLastReviewer(String lastReviewer) {
        this.lastReviewer = lastReviewer;
    }

    /**
     * likes and hates, like up and down, are overwritten rather than incremented; a caller
     * counting one more like must read getLikes, add one and store the sum.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPostClazz(int postClazz) {
        this.postClazz = postClazz;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setRelatedSource(String relatedSource) {
        this.relatedSource = relatedSource;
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

    public void setRstagtitles(String rstagtitles) {
        this.rstagtitles = rstagtitles;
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

    public void setSeeds(String seeds) {
        this.seeds = seeds;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Any int is accepted, including 0, which replaces the default of 1.
     */
    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * The raw value is stored here; only getSourceID turns a null or empty value into "0", and
     * only when it is read.
     */
    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public void setSourceUser(int sourceUser) {
        this.sourceUser = sourceUser;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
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

    public void setSystem(String system) {
        this.system = system;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setVoteFaction(int voteFaction) {
        this.voteFaction = voteFaction;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getVoteOptions; passing null makes getVoteOptions return null.
     */
    public void setVoteOptions(List<Vote> voteOptions) {
        this.voteOptions = voteOptions;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Builds one string of name=value pairs for most fields. Null references print as the text
     * null through string concatenation, and string fields are wrapped in single quotes.
     * voteOptions prints through the list's own toString, which calls each Vote's toString.
     */
    @Override
    public String toString() {
        return "RsFeedBean{" +
                "author='" + author + '\'' +
                ", broadcast=" + broadcast +
                ", clazz='" + clazz + '\'' +
                ", created=" + created +
                ", description='" + description + '\'' +
                ", down=" + down +
                ", icon='" + icon + '\'' +
                ", id=" + id +
                ", last=" + last +
                ", lastReviewer='" + lastReviewer + '\'' +
                ", pageview=" + pageview +
                ", remark='" + remark + '\'' +
                ", reply=" + reply +
                ", report=" + report +
                ", seed=" + seed +
                ", seedTime=" + seedTime +
                ", seedTitle='" + seedTitle + '\'' +
                ", sourceID='" + sourceID + '\'' +
                ", style='" + style + '\'' +
                ", title='" + title + '\'' +
                ", top=" + top +
                ", up=" + up +
                ", user=" + user +
                ", type=" + type +
                ", typee=" + typee +
                ", visible=" + visible +
                ", subSize=" + subSize +
                ", superId=" + superId +
                ", superTitle='" + superTitle + '\'' +
                ", superIcon='" + superIcon + '\'' +
                ", superDesc='" + superDesc + '\'' +
                ", subject=" + subject +
                ", category='" + category + '\'' +
                ", jump='" + jump + '\'' +
                ", url='" + url + '\'' +
                ", imgs='" + imgs + '\'' +
                ", recommendCount=" + recommendCount +
                ", showName='" + showName + '\'' +
                ", data='" + data + '\'' +
                ", showTitle=" + showTitle +
                ", endTime=" + endTime +
                ", probability=" + probability +
                ", push=" + push +
                ", seedTop=" + seedTop +
                ", seeds='" + seeds + '\'' +
                ", showIndex=" + showIndex +
                ", startTime=" + startTime +
                ", system='" + system + '\'' +
                ", username='" + username + '\'' +
                ", valid=" + valid +
                ", weight=" + weight +
                ", relatedSource='" + relatedSource + '\'' +
                ", comment=" + comment +
                ", userJson='" + userJson + '\'' +
                ", sourceUser=" + sourceUser +
                ", topicTitle='" + topicTitle + '\'' +
                ", atUsers='" + atUsers + '\'' +
                ", likes=" + likes +
                ", hates=" + hates +
                ", rstagtitles='" + rstagtitles + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", voteFaction=" + voteFaction +
                ", isVotePost=" + isVotePost +
                ", voteOptions=" + voteOptions +
                ", isqaa=" + isqaa +
                ", deckInfo='" + deckInfo + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }
}
