/*
 * Pairs an oldId with an id, both ints with plain accessors.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class DeckNative2Net {

	/**
	 * As the only constructor, it makes both ids required at creation; the setters can change
	 * either one afterwards.
	 */
	public DeckNative2Net(int oldId, int id) {
		super();
		this.oldId = oldId;
		this.id = id;
	}

	private int oldId;
	private int id;

	public int getId() {
		return id;
	}

	public int getOldId() {
		return oldId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOldId(int oldId) {
		this.oldId = oldId;
	}

}
