package com.evvirel.iplaymtg.model;

/**
 * A forum topic (tag) as the old tag search lists it: recommended or found by the search.
 */
public class MyBbsTopic {
	private int id;
	private String title;
	private int amount;
	private int clazz;
	private int created;
	private int module;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setModule(int module) {
		this.module = module;
	}
}
