/*
 * Describes one shop category module: id, title, short title, icon path, visible flag, clazz
 * value, a string of item ids and the goods listed under it. All are plain get/set pairs.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

/**
 * "module": "移动", "visible": 0, "shortTitle": "15", "title": "游戏", "items": "6616,",
 * "clazz": 2, "id": 1, "img":
 * "/upload/img/category/76fcd7bbd263f020370b60c28be20831-category-icon.png",
 * "goodslist": []
 * */
public class GoodModuleBean {
	private int clazz;
	private List<GoodsBean> goodslist;
	private int id;
	/**
	 * In the sample, img is a path starting with "/", not a full address.
	 */
	private String img;
	/**
	 * Ids joined by commas, with a trailing comma in the sample "6616,"; String.split(",") yields
	 * ["6616"] because trailing empty parts are dropped.
	 */
	private String items;
	private String shortTitle;
	private String title;

	private int visible;

	public int getClazz() {
		return clazz;
	}

	public List<GoodsBean> getGoodslist() {
		return goodslist;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getItems() {
		return items;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getTitle() {
		return title;
	}

	public int getVisible() {
		return visible;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setGoodslist(List<GoodsBean> goodslist) {
		this.goodslist = goodslist;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

}
