/*
 * Shop main-list entry holding shop items; its setter stores the given type code unchanged.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.ArrayList;
import java.util.List;

public class MyThreeData extends ShopMainType {

	/**
	 * Starts empty and has no setter, so callers fill it through getList.
	 */
	private List<ShopListBean> list = new ArrayList<>();

	public List<ShopListBean> getList() {
		return list;
	}

	@Override
	public int getTepy() {
		return super.getTepy();
	}

	@Override
	public void setTepy(int tepy) {
		this.tepy = tepy;
	}
}
