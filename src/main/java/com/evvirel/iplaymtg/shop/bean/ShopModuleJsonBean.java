/*
 * Holds a module page response: a success flag, a message, a list of ShopListBean items and ad1, a
 * list of ShopMainJsonBean.Ad entries.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ShopModuleJsonBean {
	private List<ShopMainJsonBean.Ad>	ad1;
	private List<ShopListBean>			list;
	private String						msg;
	private boolean						success;


	public List<ShopMainJsonBean.Ad> getAd1() {
		return this.ad1;
	}

	public List<ShopListBean> getList() {
		return this.list;
	}

	public String getMsg() {
		return this.msg;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setAd1(List<ShopMainJsonBean.Ad> ad1) {
		this.ad1 = ad1;
	}

	public void setList(List<ShopListBean> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Prints success, list and ad1 only; msg is left out, and each list prints through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "ShopModuleJsonBean{" +
				"success=" + success +
				", list=" + list +
				", ad1=" + ad1 +
				'}';
	}
}
