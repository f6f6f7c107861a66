package com.evvirel.iplaymtg.shop.bean;

/**
 * Bus event posted once a goods review is published, naming the reviewed order.
 */
public class EditReviewSuccess {
	private String orderId;

	public EditReviewSuccess(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
