/*
 * Wraps a list of order entries with a success flag and message; list stays null until setList is
 * called, and success starts false.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class OrderListJsonBean {
	private List<OrderListBean> list;
	private String msg;
	private boolean success;

	public List<OrderListBean> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setList(List<OrderListBean> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
