/*
 * Holds a recommended-items response: a success flag, a message and a list of ShopListBean items,
 * stored and returned as given without checks.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ShopRecommendJsonBean {
	private List<ShopListBean>	list;
	private String				msg;
	private boolean				success;


	public List<ShopListBean> getList() {
		return this.list;
	}

	public String getMsg() {
		return this.msg;
	}

	public boolean isSuccess() {
		return this.success;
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


}
