package com.evvirel.iplaymtg.model;

/**
 * An article the user collected: article id, title, collect time (seconds) and the id of the
 * collection record (cid).
 */
public class UserCollectionArticle {
	private int id;
	private String title;
	private long created;
	private int cid;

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

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
