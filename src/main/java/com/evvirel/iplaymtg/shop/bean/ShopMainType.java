/*
 * Stores a public int tepy; getTepy reports an unset 0 as 2.
 */
package com.evvirel.iplaymtg.shop.bean;

public class ShopMainType {
	public int tepy;

	public int getTepy() {
		return tepy == 0 ? 2 : tepy;
	}

	public void setTepy(int tepy) {
		this.tepy = tepy;
	}

}
