/*
 * Serializable record of one snapshot with order, user, amount and rating data, plus two forms of
 * the sub-item snapshot: the raw String and a SubItemSnapshotBean, each in its own field. The
 * overloaded setSubItemSnapshot picks which field is written by the argument's static type, and
 * getSubItemSnapshot and getSS read them back separately; nothing converts one form into the
 * other.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.io.Serializable;

public class SnapshotsBean implements Serializable {
	/**
	 * Fixed stream identifier; keeping it lets previously serialized instances still be read after
	 * compatible field changes.
	 */
	private static final long	serialVersionUID	= -516227548697969575L;
	private int					amount;
	private int					clazz				= 2;	// 1=图文攻略 2=商品快照 3=直播卡组快照 4=论坛卡组快照
	private String				content;
	private String				context;
	private int					created;
	/**
	 * Defaults to an empty string rather than null; rate's explicit 0 matches the int default.
	 */
	private String				id					= "";
	private String				item;
	private String				orderId;
	private int					rate				= 0;
	private String				subItem;
	private String				subItemSnapshot;
	private SubItemSnapshotBean	mSubItemSnapshot;
	private ShopContent			mShopContent;
	private int					user;


	public int getAmount() {
		return this.amount;
	}

	public int getClazz() {
		return this.clazz;
	}

	public String getContent() {
		return this.content;
	}

	public String getContext() {
		return this.context;
	}

	public int getCreated() {
		return this.created;
	}

	public String getId() {
		return this.id;
	}

	public String getItem() {
		return this.item;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public int getRate() {
		return this.rate;
	}

	public SubItemSnapshotBean getSS() {
		return this.mSubItemSnapshot;
	}

	public ShopContent getShopContent() {
		return this.mShopContent;
	}

	public String getSubItem() {
		return this.subItem;
	}

	public String getSubItemSnapshot() {
		return this.subItemSnapshot;
	}

	public int getUser() {
		return this.user;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setShopContent(ShopContent shopContent) {
		this.mShopContent = shopContent;
	}

	public void setSubItem(String subItem) {
		this.subItem = subItem;
	}

	public void setSubItemSnapshot(SubItemSnapshotBean ss) {
		this.mSubItemSnapshot = ss;
	}

	public void setUser(int user) {
		this.user = user;
	}

	/**
	 * A literal null argument does not compile here because it matches both overloads; cast it to
	 * String or SubItemSnapshotBean to choose one.
	 */
	public void setSubItemSnapshot(String subItemSnapshot) {
		this.subItemSnapshot = subItemSnapshot;
	}

}
