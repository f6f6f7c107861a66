/*
 * Holds delivery data for one item: a code, title, platform, begin and end values, a position, the
 * item and a sub-item title, all through plain get/set pairs with no checks.
 */
package com.evvirel.iplaymtg.shop.bean;

public class DeliveringBean {
	private String code;
	private String title;
	private String platform;
	private int begin;
	private int end;
	private int position;
	private String item;

	/**
	 * The field is suItemTitle, but its accessors are getSuItem and setSuItem, so bean-style tools
	 * see the property as suItem.
	 */
	private String suItemTitle;

	public int getBegin() {
		return begin;
	}

	public String getCode() {
		return code;
	}

	public int getEnd() {
		return end;
	}

	public String getItem() {
		return item;
	}

	public String getPlatform() {
		return platform;
	}

	public int getPosition() {
		return position;
	}

	public String getSuItem() {
		return suItemTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSuItem(String suItemTitle) {
		this.suItemTitle = suItemTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
