/*
 * Holds one int item type behind a plain getter and setter.
 */
package com.evvirel.iplaymtg.shop.bean;

public class TypeBaseBean {
	private int ITEM_TYPE;

	public int getITEM_TYPE() {
		return this.ITEM_TYPE;
	}

	public void setITEM_TYPE(int ITEM_TYPE) {
		this.ITEM_TYPE = ITEM_TYPE;
	}

}
