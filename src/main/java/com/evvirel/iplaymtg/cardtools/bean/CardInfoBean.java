/*
 * Holds a success flag, a message, a collected flag and a CardCollectionBean, each read and
 * written through its own getter and setter with no checks or other logic.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CardInfoBean {
	private boolean success;
	private String msg;
	private boolean collected;
	private CardCollectionBean collection;

	public CardCollectionBean getCollection() {
		return collection;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isCollected() {
		return collected;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public void setCollection(CardCollectionBean collection) {
		this.collection = collection;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
