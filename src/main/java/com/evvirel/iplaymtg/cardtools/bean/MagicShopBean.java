/*
 * Holds one shop entry: shop name, id, date, lowest price, item link, a class string and cid, all
 * set and read through plain accessors. It extends NullBean, so it can be passed wherever a
 * NullBean is expected. Nothing here checks or converts the values, so what callers set is exactly
 * what they read back.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class MagicShopBean extends NullBean {
	private String shop_name;
	private int id;
	private String date;
	private float minPrice;
	private String item_url;
	private String clazz;
	private int cid;

	public int getCid() {
		return this.cid;
	}

	public String getClazz() {
		return this.clazz;
	}

	public String getDate() {
		return this.date;
	}

	public int getId() {
		return this.id;
	}

	public String getItem_url() {
		return this.item_url;
	}

	public float getMinPrice() {
		return this.minPrice;
	}

	public String getShop_name() {
		return this.shop_name;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItem_url(String item_url) {
		this.item_url = item_url;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
}
