/*
 * Holds one shop item's price, stock, purchase count, icon and fire figures as a mutable bean;
 * each getter returns its field as stored and each setter overwrites it, with no method deriving
 * one value from another.
 */
package com.evvirel.iplaymtg.shop.bean;

public class MallBean {

	private String id;// 商品id
	private int price;// 商品火
	private int originalPrice;//商品原价
	private int rest;// 剩余商品
	private int total;// 总数
	private int count;//购买数量
	private String icon;//图片地址
	private int fire;//商品火
	private int frequency;//商品限量
	private int deducteFire;//剩余买几减几火
	private int originalFire;//原始减火
	
	/**
	 * Only price and rest are set here; id and icon stay null and every other int stays 0 until
	 * its setter runs, so reading total or fire before setting them gives 0, not an error.
	 */
	public MallBean(int price, int rest) {
		super();
		this.price = price;
		this.rest = rest;
	}

	public int getCount() {
		return count;
	}

	public int getDeducteFire() {
		return deducteFire;
	}

	public int getFire() {
		return fire;
	}

	public int getFrequency() {
		return frequency;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public int getOriginalFire() {
		return originalFire;
	}

	public int getOriginalPrice() {
		return originalPrice;
	}

	public int getPrice() {
		return price;
	}

	public int getRest() {
		return rest;
	}

	public int getTotal() {
		return total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDeducteFire(int deducteFire) {
		this.deducteFire = deducteFire;
	}

	public void setFire(int fire) {
		this.fire = fire;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOriginalFire(int originalFire) {
		this.originalFire = originalFire;
	}

	public void setOriginalPrice(int originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRest(int rest) {
		this.rest = rest;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
