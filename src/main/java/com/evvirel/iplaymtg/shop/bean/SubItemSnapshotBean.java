/*
 * Serializable snapshot of one purchasable sub-item: pricing in price and fire fields, stock and
 * limit counts, purchase size, display text and an optional AddressBean. Every field is plain
 * storage; none is computed from the others.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.io.Serializable;

public class SubItemSnapshotBean implements Serializable{
	/**
	 * No default here, unlike SnapshotsBean's clazz, so it reads 0 until set.
	 */
	private int					clazz;
	private int					created;
	/* 抵扣火星 */
	private int					deducteFire;
	/*商品火星定价*/
	private int					fire;
	private String				icon;
	private String				id;
	private String				item;
	/*折扣标题*/
	private String				longTitle;
	/*商品原价火星数量*/
	private int					originalFire;
	/*商品原价，快照里没有*/
	private float				originalPrice;
	/*售价*/
	private double				price;
	/*剩余库存*/
	private int					rest;
	/*商品快照中无此属性*/
	private boolean				selecter;
	/*所购数量*/
	private int					size;
	/*警示文,商品寄送方式*/
	private String				title;
	/*限量总数*/
	private int					total;
	/*快照里没有，商品详情中的图片地址*/
	private String				url;
	private int					visible;
	/*订单下单用到的火星，下单数量*售价-抵扣火星*/
	private int					useFires;
	/**
	 * null until setAddressBean is called.
	 */
	private AddressBean			addressBean;	/*地址信息*/


	public AddressBean getAddressBean() {
		return addressBean;
	}

	public int getClazz() {
		return this.clazz;
	}

	public int getCreated() {
		return this.created;
	}

	public int getDeducteFire() {
		return this.deducteFire;
	}

	public int getFire() {
		return this.fire;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getId() {
		return this.id;
	}

	public String getItem() {
		return this.item;
	}

	public String getLongTitle() {
		return this.longTitle;
	}

	public int getOriginalFire() {
		return this.originalFire;
	}

	/**
	 * originalPrice is a float while price is a double, so comparing them widens the float and can
	 * show small differences from float rounding.
	 */
	public float getOriginalPrice() {
		return this.originalPrice;
	}

	public double getPrice() {
		return this.price;
	}

	public int getRest() {
		return this.rest;
	}

	public int getSize() {
		return this.size;
	}

	public String getTitle() {
		return this.title;
	}

	public int getTotal() {
		return this.total;
	}

	public String getUrl() {
		return this.url;
	}

	public int getUseFires() {
		return this.useFires;
	}

	public int getVisible() {
		return this.visible;
	}

	public boolean isSelecter() {
		return this.selecter;
	}

	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setDeducteFire(int deducteFire) {
		this.deducteFire = deducteFire;
	}

	public void setFire(int fire) {
		this.fire = fire;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public void setOriginalFire(int originalFire) {
		this.originalFire = originalFire;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * rest and total are stored independently; nothing checks rest against total or size.
	 */
	public void setRest(int rest) {
		this.rest = rest;
	}

	public void setSelecter(boolean selecter) {
		this.selecter = selecter;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Stores the value as passed; the class does not apply the size times price minus deducteFire
	 * rule itself, so with size 3, price 10 and deducteFire 5 the caller must supply 25.
	 */
	public void setUseFires(int useFires) {
		this.useFires = useFires;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}
	/**
	 * Omits clazz, deducteFire, longTitle, selecter, size, url, useFires and addressBean, so log
	 * output does not show those values.
	 */
	@Override public String toString() {
		return "SubItemSnapshot{" +
				"created=" + created +
				", fire=" + fire +
				", icon='" + icon + '\'' +
				", id='" + id + '\'' +
				", item='" + item + '\'' +
				", originalFire=" + originalFire +
				", originalPrice=" + originalPrice +
				", price=" + price +
				", rest=" + rest +
				", title='" + title + '\'' +
				", total=" + total +
				", visible=" + visible +
				'}';
	}
}
