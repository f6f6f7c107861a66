/*
 * A plain data holder for one tag record: thirty-four private fields, each reached through a
 * getter and a setter that read or write it directly, with no checks, conversion or side effects.
 * No constructor is declared, so the only one is the implicit no-argument constructor. A new
 * instance therefore starts with every int at 0, every String at null and the boolean at false,
 * and is then filled one setter at a time. Nothing in the class ties fields to each other, so any
 * combination of values can be stored.
 */
package com.evvirel.iplaymtg.news.bean;

public class RsTagBean {
    private int attentions;
    private int created;
    private String description;
    private int feedModule;
    /**
     * follow is an int and is independent of the boolean isFollwed; writing either one leaves the
     * other as it was.
     */
    private int follow;
    /**
     * hasBBSTopic and hasDeckSearch are plain ints, not booleans, so any int value, including a
     * negative one, is stored unchanged.
     */
    private int hasBBSTopic;
    private int hasDeckSearch;
    /**
     * Stored as raw text; nothing in this class parses it, so malformed content is only noticed by
     * whatever reads it later.
     */
    private String hotPostJson;
    private String icon;
    /**
     * id defaults to 0, so an instance whose setId never ran cannot be told apart, by id alone,
     * from one explicitly set to 0.
     */
    private int id;
    private int interests;
    /**
     * The field name starts with is, but its accessors are isFollwed() and setFollwed().
     * JavaBeans-style introspection therefore sees a property named follwed, while anything that
     * binds by field name sees isFollwed. Code that maps this class must agree with one of the two
     * spellings.
     */
    private boolean isFollwed;
    /**
     * loginSelect and unLoginSelect are two independent ints; nothing here chooses between them or
     * keeps them consistent.
     */
    private int loginSelect;
    private int postModule;
    private int relatedId;
    /**
     * relatedTypee is a String, unlike the int typee, so the two cannot be compared directly
     * without a conversion.
     */
    private String relatedTypee;
    private String resumeDescription;
    private int resumeModule;
    private int rsCreatetime;
    private int rsLikehate;
    /**
     * rsTagIdsA and rsTagIdsB each hold one String exactly as given; any splitting into separate
     * ids is left to callers.
     */
    private String rsTagIdsA;
    private String rsTagIdsB;
    private int rsTagclazz;
    private String tag;
    private String title;
    /**
     * toolIds and topArticleIds are likewise single strings, stored without trimming or
     * validation.
     */
    private String toolIds;
    private int toolModule;
    private String topArticleIds;
    private String topImg;
    private int typee;
    private int unLoginSelect;
    private int visible;
    private String webIcon;
    private int weight;

    public int getAttentions() {
        return attentions;
    }

    public int getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getFeedModule() {
        return feedModule;
    }

    public int getFollow() {
        return follow;
    }

    public int getHasBBSTopic() {
        return hasBBSTopic;
    }

    public int getHasDeckSearch() {
        return hasDeckSearch;
    }

    public String getHotPostJson() {
        return hotPostJson;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getInterests() {
        return interests;
    }

    public int getLoginSelect() {
        return loginSelect;
    }

    public int getPostModule() {
        return postModule;
    }

    public int getRelatedId() {
        return relatedId;
    }

    public String getRelatedTypee() {
        return relatedTypee;
    }

    public String getResumeDescription() {
        return resumeDescription;
    }

    public int getResumeModule() {
        return resumeModule;
    }

    public int getRsCreatetime() {
        return rsCreatetime;
    }

    public int getRsLikehate() {
        return rsLikehate;
    }

    public String getRsTagIdsA() {
        return rsTagIdsA;
    }

    public String getRsTagIdsB() {
        return rsTagIdsB;
    }

    public int getRsTagclazz() {
        return rsTagclazz;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getToolIds() {
        return toolIds;
    }

    public int getToolModule() {
        return toolModule;
    }

    public String getTopArticleIds() {
        return topArticleIds;
    }

    public String getTopImg() {
        return topImg;
    }

    public int getTypee() {
        return typee;
    }

    public int getUnLoginSelect() {
        return unLoginSelect;
    }

    public int getVisible() {
        return visible;
    }

    public String getWebIcon() {
        return webIcon;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isFollwed() {
        return isFollwed;
    }

    public void setAttentions(int attentions) {
        this.attentions = attentions;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedModule(int feedModule) {
        this.feedModule = feedModule;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFollwed(boolean isFollwed) {
        this.isFollwed = isFollwed;
    }

    public void setHasBBSTopic(int hasBBSTopic) {
        this.hasBBSTopic = hasBBSTopic;
    }

    public void setHasDeckSearch(int hasDeckSearch) {
        this.hasDeckSearch = hasDeckSearch;
    }

    public void setHotPostJson(String hotPostJson) {
        this.hotPostJson = hotPostJson;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterests(int interests) {
        this.interests = interests;
    }

    public void setLoginSelect(int loginSelect) {
        this.loginSelect = loginSelect;
    }

    public void setPostModule(int postModule) {
        this.postModule = postModule;
    }

    public void setRelatedId(int relatedId) {
        this.relatedId = relatedId;
    }

    public void setRelatedTypee(String relatedTypee) {
        this.relatedTypee = relatedTypee;
    }

    public void setResumeDescription(String resumeDescription) {
        this.resumeDescription = resumeDescription;
    }

    public void setResumeModule(int resumeModule) {
        this.resumeModule = resumeModule;
    }

    public void setRsCreatetime(int rsCreatetime) {
        this.rsCreatetime = rsCreatetime;
    }

    public void setRsLikehate(int rsLikehate) {
        this.rsLikehate = rsLikehate;
    }

    public void setRsTagIdsA(String rsTagIdsA) {
        this.rsTagIdsA = rsTagIdsA;
    }

    public void setRsTagIdsB(String rsTagIdsB) {
        this.rsTagIdsB = rsTagIdsB;
    }

    public void setRsTagclazz(int rsTagclazz) {
        this.rsTagclazz = rsTagclazz;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolIds(String toolIds) {
        this.toolIds = toolIds;
    }

    public void setToolModule(int toolModule) {
        this.toolModule = toolModule;
    }

    public void setTopArticleIds(String topArticleIds) {
        this.topArticleIds = topArticleIds;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public void setUnLoginSelect(int unLoginSelect) {
        this.unLoginSelect = unLoginSelect;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWebIcon(String webIcon) {
        this.webIcon = webIcon;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
