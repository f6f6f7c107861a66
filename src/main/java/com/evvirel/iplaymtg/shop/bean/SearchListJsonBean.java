/*
 * Wraps a list of ShopListBean items with a success flag and message; the list is null until set,
 * unlike MyThreeData, which starts with an empty one.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class SearchListJsonBean {

	private List<ShopListBean> list;
	private String msg;
	private boolean success;

	public List<ShopListBean> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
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
