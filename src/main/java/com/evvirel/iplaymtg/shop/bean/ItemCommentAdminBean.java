/*
 * Holds one admin action on an item comment, with the fields described below, all through plain
 * get/set pairs with no checks.
 */
package com.evvirel.iplaymtg.shop.bean;

public class ItemCommentAdminBean {

	/**
	 * commentId 评论id manager 管理员UID id 评论管理记录id imgs 回复图片 managerName 管理员昵称 created
	 * 评论管理时间，时间戳，精确到秒 content 回复内容 visible 审核状态
	 * */

	private int commentId;
	private int manager;
	private int id;
	/**
	 * A single String; nothing here splits it into separate images.
	 */
	private String imgs;
	private String managerName;
	/**
	 * Seconds, per the doc comment, so multiply by 1000L before building a millisecond time, e.g.
	 * new Date(created * 1000L).
	 */
	private int created;
	private String content;
	private int visible;

	public int getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public int getCreated() {
		return created;
	}

	public int getId() {
		return id;
	}

	public String getImgs() {
		return imgs;
	}

	public int getManager() {
		return manager;
	}

	public String getManagerName() {
		return managerName;
	}

	public int getVisible() {
		return visible;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setManager(int manager) {
		this.manager = manager;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

}
