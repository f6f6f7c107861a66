/*
 * Reply to creating orders from the cart. It holds a success flag, a msg and a list of OrderBean
 * entries, as in the sample, through plain get/set pairs.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

/**
 * "success": "", "msg": "", "orderList": [order1, order2]
 * */
public class CreateOrderByCartJson {

	private String msg;
	private List<OrderBean> orderList;
	private boolean success;

	public String getMsg() {
		return msg;
	}

	public List<OrderBean> getOrderList() {
		return orderList;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOrderList(List<OrderBean> orderList) {
		this.orderList = orderList;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
