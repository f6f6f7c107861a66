/*
 * Carries a channel result: a success flag, a list of RstagAndFollowBean entries, and a list of
 * SeedBean entries held under systemtag. Neither list is created here, so both getters return null
 * until a setter runs, and each setter keeps the caller's list reference instead of copying it.
 * The nested SystemtagBean is a separate flat record of tag settings; the outer fields are typed
 * with RstagAndFollowBean and SeedBean, not SystemtagBean.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class ChannelBean {

	/**
	 * Null until setRstags runs; a caller iterating it must check for null first.
	 */
	private List<RstagAndFollowBean> rstags;
	/**
	 * Defaults to false, so a result that never sets it reads as unsuccessful.
	 */
	private boolean success;
	/**
	 * Typed as SeedBean, not as the nested SystemtagBean, so entries here carry SeedBean's fields.
	 */
	private List<SeedBean> systemtag;

	public List<RstagAndFollowBean> getRstags() {
		return this.rstags;
	}

	public void setRstags(List<RstagAndFollowBean> rstags) {
		this.rstags = rstags;
	}

	public List<SeedBean> getSystemtag() {
		return this.systemtag;
	}

	public void setSystemtag(List<SeedBean> systemtag) {
		this.systemtag = systemtag;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Flat holder of tag settings; every method only stores or returns a field, with no defaults
	 * beyond Java's zero and null.
	 */
	public static class SystemtagBean {

		private int created;
		private String description;
		private int feedModule;
		private String icon;
		private int id;
		/**
		 * Plain int with no range check; a negative value is kept as given.
		 */
		private int interests;
		private int postModule;
		private int relatedId;
		private String relatedTitle;
		private String relatedTypee;
		private String resumeDescription;
		private int resumeModule;
		private int rsCreatetime;
		private int rsLikehate;
		/**
		 * The class, tag id and tool id collections are each kept as one raw string; nothing in
		 * this class splits or parses them, so a caller needing separate ids must parse them
		 * itself.
		 */
		private String rsTagClazzs;
		private String rsTagIdsA;
		private String rsTagIdsB;
		private String tag;
		private String toolIds;
		private int toolModule;
		/**
		 * Kept as a single string like the other id fields; empty and null stay distinct here.
		 */
		private String topArticleIds;
		private String topImg;
		private int typee;
		private int visible;
		/**
		 * Stored as given; this class never sorts or compares entries by it.
		 */
		private int weight;

		public int getCreated() {
			return this.created;
		}

		public void setCreated(int created) {
			this.created = created;
		}

		public String getDescription() {
			return this.description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getFeedModule() {
			return this.feedModule;
		}

		public void setFeedModule(int feedModule) {
			this.feedModule = feedModule;
		}

		public String getIcon() {
			return this.icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public int getId() {
			return this.id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getInterests() {
			return this.interests;
		}

		public void setInterests(int interests) {
			this.interests = interests;
		}

		public int getPostModule() {
			return this.postModule;
		}

		public void setPostModule(int postModule) {
			this.postModule = postModule;
		}

		public int getRelatedId() {
			return this.relatedId;
		}

		public void setRelatedId(int relatedId) {
			this.relatedId = relatedId;
		}

		public String getRelatedTitle() {
			return this.relatedTitle;
		}

		public void setRelatedTitle(String relatedTitle) {
			this.relatedTitle = relatedTitle;
		}

		public String getRelatedTypee() {
			return this.relatedTypee;
		}

		public void setRelatedTypee(String relatedTypee) {
			this.relatedTypee = relatedTypee;
		}

		public String getResumeDescription() {
			return this.resumeDescription;
		}

		public void setResumeDescription(String resumeDescription) {
			this.resumeDescription = resumeDescription;
		}

		public int getResumeModule() {
			return this.resumeModule;
		}

		public void setResumeModule(int resumeModule) {
			this.resumeModule = resumeModule;
		}

		public int getRsCreatetime() {
			return this.rsCreatetime;
		}

		public void setRsCreatetime(int rsCreatetime) {
			this.rsCreatetime = rsCreatetime;
		}

		public int getRsLikehate() {
			return this.rsLikehate;
		}

		public void setRsLikehate(int rsLikehate) {
			this.rsLikehate = rsLikehate;
		}

		/**
		 * Returns the raw string as set, or null if never set.
		 */
		public String getRsTagClazzs() {
			return this.rsTagClazzs;
		}

		public void setRsTagClazzs(String rsTagClazzs) {
			this.rsTagClazzs = rsTagClazzs;
		}

		public String getRsTagIdsA() {
			return this.rsTagIdsA;
		}

		public void setRsTagIdsA(String rsTagIdsA) {
			this.rsTagIdsA = rsTagIdsA;
		}

		public String getRsTagIdsB() {
			return this.rsTagIdsB;
		}

		public void setRsTagIdsB(String rsTagIdsB) {
			this.rsTagIdsB = rsTagIdsB;
		}

		public String getTag() {
			return this.tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getToolIds() {
			return this.toolIds;
		}

		public void setToolIds(String toolIds) {
			this.toolIds = toolIds;
		}

		public int getToolModule() {
			return this.toolModule;
		}

		public void setToolModule(int toolModule) {
			this.toolModule = toolModule;
		}

		public String getTopArticleIds() {
			return this.topArticleIds;
		}

		public void setTopArticleIds(String topArticleIds) {
			this.topArticleIds = topArticleIds;
		}

		public String getTopImg() {
			return this.topImg;
		}

		public void setTopImg(String topImg) {
			this.topImg = topImg;
		}

		public int getTypee() {
			return this.typee;
		}

		public void setTypee(int typee) {
			this.typee = typee;
		}

		public int getVisible() {
			return this.visible;
		}

		public void setVisible(int visible) {
			this.visible = visible;
		}

		public int getWeight() {
			return this.weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}
	}
}
