/*
 * Shop main-list entry carrying a list of ads, with its type code fixed by the setter.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class MyAd extends ShopMainType {

	private List<ShopMainJsonBean.Ad> topAd;

	/**
	 * Stores 12 whatever value is passed.
	 */
	@Override
	public void setTepy(int tepy) {

		this.tepy = 12;

	}

	public List<ShopMainJsonBean.Ad> getTopAd() {
		return topAd;
	}

	public void setTopAd(List<ShopMainJsonBean.Ad> topAd) {
		this.topAd = topAd;
	}

}
