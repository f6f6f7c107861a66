/*
 * Pairs one order with its snapshot list.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java computes one from the class shape and a change to the
 * class can stop older streams from reading back.
 */
public class OrderListBean implements Serializable {
	private OrderBean order;
	private List<SnapshotsBean> snapshots;

	public OrderBean getOrder() {
		return order;
	}

	public List<SnapshotsBean> getSnapshots() {
		return snapshots;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}

	public void setSnapshots(List<SnapshotsBean> snapshots) {
		this.snapshots = snapshots;
	}

}
