package com.evvirel.iplaymtg.shop.bean;

/**
 * One tracking entry of a logistics query (ResultBean.list): what happened and when.
 */
public class ShopLogisticsListBean {
	private String status;
	private String time;

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
