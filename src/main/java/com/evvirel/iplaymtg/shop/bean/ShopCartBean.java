/*
 * Holds one cart row with the same seven fields as the nested CartBean classes in the order beans,
 * each with a plain getter and setter.
 */
package com.evvirel.iplaymtg.shop.bean;

public class ShopCartBean {
	private int clazz;
	private int created;
	private int id;

	private String item;
	/**
	 * No lower bound is enforced, so 0 or a negative count is stored as given.
	 */
	private int size;

	private String subItem;
	private int user;

	public int getClazz() {
		return clazz;
	}

	public int getCreated() {
		return created;
	}

	public int getId() {
		return id;
	}

	public String getItem() {
		return item;
	}

	public int getSize() {
		return size;
	}

	public String getSubItem() {
		return subItem;
	}

	public int getUser() {
		return user;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSubItem(String subItem) {
		this.subItem = subItem;
	}

	public void setUser(int user) {
		this.user = user;
	}
}
