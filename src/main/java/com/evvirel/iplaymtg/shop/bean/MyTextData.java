/*
 * Shop main-list entry whose setter fixes the type code at 12, read back through getTepy.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class MyTextData extends ShopMainType {

	private List<ShopMainJsonBean.Ad> topAd;

	@Override
	public void setTepy(int tepy) {

		this.tepy = 12;

	}

	public int getTepy() {

		return tepy;

	}

}
