/*
 * Pairs a content string with a checked flag and either an id or a contentId; all four fields are
 * public and mutable.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CheckedBean {
	public String content;
	public boolean checked;
	public int id;
	public String contentId;

	public CheckedBean(String content, boolean checked, int id) {
		this.content = content;
		this.checked = checked;
		this.id = id;
	}

	/**
	 * Leaves id at 0 and contentId null.
	 */
	public CheckedBean(String content, boolean checked) {
		this.content = content;
		this.checked = checked;
	}

	/**
	 * Leaves checked false and id 0.
	 */
	public CheckedBean(String content, String contentId) {
		this.content = content;
		this.contentId = contentId;
	}
}
