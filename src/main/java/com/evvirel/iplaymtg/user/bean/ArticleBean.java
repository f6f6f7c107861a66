/*
 * Carries one article's fields through plain getters and setters with no logic of its own, so a
 * value read back is exactly the one last set.
 */
package com.evvirel.iplaymtg.user.bean;

public class ArticleBean {

	/**
	 * Unset string fields read back as null and unset int fields as 0, so callers cannot tell an
	 * absent value from a zero.
	 */
	private String author;
	private String category;
	private String clazz;
	/**
	 * Stored as an int rather than a long, unlike time values held as long elsewhere.
	 */
	private int created;
	private String description;
	private int feed;
	private int id;
	private String img;
	private String module;
	private int oldid;
	private String origin;
	private int pageview;
	private String remark;
	private int reply;
	private int rewardable;
	private int rewordpayed;
	private int rewordtotal;
	private int rewordusers;
	private int seed;
	private int sequence;
	private int superid;
	private String thumbnail;
	private String title;
	private String translator;
	private int typee;
	private int user;
	private int version;
	private int visible;
	private int showHotComment;
	private  String seedTitle;
	/**
	 * seedTitle and showHotComment are declared and accessed apart from the other fields but
	 * behave the same way.
	 */
	public  String getSeedTitle(){
		return seedTitle;
	}
	public void setSeedTitle(String seedTitle) {
		this.seedTitle = seedTitle;
	}
	public String getAuthor() {
		return author;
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
	public int getFeed() {
		return feed;
	}
	public int getId() {
		return id;
	}
	public String getImg() {
		return img;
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
	public int getRewardable() {
		return rewardable;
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
	public int getSeed() {
		return seed;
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
	public void setCreated(int created) {
		this.created = created;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFeed(int feed) {
		this.feed = feed;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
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
	public void setRewardable(int rewardable) {
		this.rewardable = rewardable;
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
	public void setSeed(int seed) {
		this.seed = seed;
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
	public int getShowHotComment() {
		return showHotComment;
	}
	public void setShowHotComment(int showHotComment) {
		this.showHotComment = showHotComment;
	}
}
