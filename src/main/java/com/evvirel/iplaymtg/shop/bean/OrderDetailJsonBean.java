/*
 * Wraps one order with its snapshot list, a success flag and a message as plain fields with
 * getters and setters; success starts false and order and snapshots start null until set.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class OrderDetailJsonBean {
	private String msg;
	private OrderBean order;
	private List<SnapshotsBean> snapshots;
	private boolean success;

	public String getMsg() {
		return msg;
	}

	public OrderBean getOrder() {
		return order;
	}

	public List<SnapshotsBean> getSnapshots() {
		return snapshots;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

	public void setSnapshots(List<SnapshotsBean> snapshots) {
		this.snapshots = snapshots;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
