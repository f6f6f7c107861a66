/*
 * Bundles one CommentBean with a UserBean, a success flag and a msg string; the accessors store
 * and return references directly, so comment and user stay null until set.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

public class CommentPlusBean {

	private CommentBean comment;
	private String msg;
	/**
	 * Defaults to false when never set.
	 */
	private boolean success;
	private UserBean user;

	public CommentBean getComment() {
		return this.comment;
	}

	public void setComment(CommentBean comment) {
		this.comment = comment;
	}

	public String getMsg() {
		return this.msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserBean getUser() {
		return this.user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
