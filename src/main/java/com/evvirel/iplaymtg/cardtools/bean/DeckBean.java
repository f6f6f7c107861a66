/*
 * Holds the attributes of one deck as a serializable, mutable bean: text fields such as name,
 * remark, tags, player, deckImg and code, counts for main and sub cards, timestamps, flags, a
 * score and a CardCollectionBean. Each field has one getter and one setter with no checks. Several
 * fields get non-null or non-zero defaults at construction, so a freshly built instance differs
 * from an all-default one.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;

public class DeckBean implements Serializable {
	private int id;
	/**
	 * The remark, tags, name, player, deckImg and code fields start as empty strings, so reading
	 * them before any setter gives "" rather than null; game and rarityInfo have no initializer
	 * and start null.
	 */
	private String remark = "";
	private String tags = "";
	private String game;
	/**
	 * The created and openTime fields are longs here, while the other deck classes in this package
	 * keep their time-like values as ints.
	 */
	private long created;
	private int collect;
	private String name = "";
	/**
	 * Both counts start at 0 and updateStatus starts at 1; nothing here keeps the counts in step
	 * with any card list.
	 */
	private int mainCount = 0;
	private int subCount = 0;
	private long openTime;
	private int updateStatus = 1;
	private String player = "";
	private String deckImg = "";
	private int resource;
	private boolean refresh;
	private int open;
	private boolean checked;
	/**
	 * The getter is isMark() and the setter setMark(), so an accessor-based mapper sees this
	 * property as mark while a field-based one sees isMark.
	 */
	private boolean isMark;
	private boolean collected;
	/**
	 * Because the class is Serializable, writing out an instance with a non-null collection
	 * succeeds only if CardCollectionBean is serializable too.
	 */
	private CardCollectionBean collection;
	private int score;

	private String rarityInfo;

	public String getCode() {
		return code;
	}

	/**
	 * This field is declared after getCode but is still "" at construction, since field
	 * initializers run before any method can be called.
	 */
	private String code = "";

	public int getCollect() {
		return collect;
	}

	public CardCollectionBean getCollection() {
		return collection;
	}

	public long getCreated() {
		return created;
	}

	public String getDeckImg() {
		return deckImg;
	}

	public String getGame() {
		return game;
	}

	public int getId() {
		return id;
	}

	public int getMainCount() {
		return mainCount;
	}

	public String getName() {
		return name;
	}

	public int getOpen() {
		return open;
	}

	public long getOpenTime() {
		return openTime;
	}

	public String getPlayer() {
		return player;
	}

	public String getRarityInfo() {
		return rarityInfo;
	}

	public String getRemark() {
		return remark;
	}

	public int getResource() {
		return resource;
	}

	public int getScore() {
		return score;
	}

	public int getSubCount() {
		return subCount;
	}

	public String getTags() {
		return tags;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isCollected() {
		return collected;
	}

	public boolean isMark() {
		return isMark;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public void setCollection(CardCollectionBean collection) {
		this.collection = collection;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setDeckImg(String deckImg) {
		this.deckImg = deckImg;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMainCount(int mainCount) {
		this.mainCount = mainCount;
	}

	public void setMark(boolean isMark) {
		this.isMark = isMark;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public void setRarityInfo(String rarityInfo) {
		this.rarityInfo = rarityInfo;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

}
