/*
 * Pairs an order id with a user action type; type is set only in the constructor and has no
 * setter, so it stays fixed while orderId can change.
 */
package com.evvirel.iplaymtg.shop.bean;

public class OrderDeleteBean {
	private String orderId;
	private UserActionType type;

	public OrderDeleteBean(String orderId, UserActionType type) {
		super();
		this.orderId = orderId;
		this.type = type;
	}

	public String getOrderId() {
		return orderId;
	}

	public UserActionType getType() {
		return type;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public enum UserActionType {
		DELETE_ORDER,// 删除订单
		PAY_SUCCESS,// 支付成功
		COFIRM_COME,
	}
}
