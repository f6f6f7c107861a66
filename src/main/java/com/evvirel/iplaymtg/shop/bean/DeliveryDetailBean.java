package com.evvirel.iplaymtg.shop.bean;

/**
 * The "express" block of an order's express-detail reply: the tracking status and message, and
 * the tracking result that the logistics views show. result is null until set.
 */
public class DeliveryDetailBean {

	private String status;
	private String msg;
	private ResultBean result;

	public String getMsg() {
		return msg;
	}

	public ResultBean getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
