/*
 * Holds one cart group: its goods, a clazz value, a user id and an editing flag. getGoodsList and
 * setGoodsList work on the field named list and pass the same ArrayList in and out without copying
 * it.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.ArrayList;

public class CartBean {
	private ArrayList<GoodsBean> list;
	private int clazz;
	private int userid;
	private boolean isEditing;

	public int getClazz() {
		return clazz;
	}

	public ArrayList<GoodsBean> getGoodsList() {
		return list;
	}

	public int getUserid() {
		return userid;
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}

	public void setGoodsList(ArrayList<GoodsBean> list) {
		this.list = list;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

}
