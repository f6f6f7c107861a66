/*
 * Holds a comment list response: a success flag, a message, a commentCount and a list of
 * ShopDetailJsonBean.ItemCommentsBean entries. commentCount is stored separately and is neither
 * derived from nor checked against the list's size.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ShopReviewListJsonBean {
	private int											commentCount;
	private List<ShopDetailJsonBean.ItemCommentsBean>	itemComments;
	private String										msg;
	private boolean										success;


	public int getCommentCount() {
		return this.commentCount;
	}

	public List<ShopDetailJsonBean.ItemCommentsBean> getItemComments() {
		return this.itemComments;
	}

	public String getMsg() {
		return this.msg;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setItemComments(List<ShopDetailJsonBean.ItemCommentsBean> itemComments) {
		this.itemComments = itemComments;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
