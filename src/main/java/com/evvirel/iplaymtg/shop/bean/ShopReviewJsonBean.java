/*
 * Holds a review list response: a success flag, a message and a list of ItemcommentsBean entries,
 * each a plain record of one comment with its user, item, order, rate and flags. Nothing here
 * checks or links the fields; the nested bean's int fields such as anonymous and visible are
 * stored exactly as given.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ShopReviewJsonBean {
	private List<ItemcommentsBean>	itemcomments;
	private String					msg;
	private boolean					success;


	public List<ItemcommentsBean> getItemcomments() {
		return this.itemcomments;
	}

	public String getMsg() {
		return this.msg;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setItemcomments(List<ItemcommentsBean> itemcomments) {
		this.itemcomments = itemcomments;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Nested static class, so instances can be created without a ShopReviewJsonBean; it is a
	 * separate type from the ShopDetailJsonBean.ItemCommentsBean used by ShopReviewListJsonBean.
	 */
	public static class ItemcommentsBean {
		private int		anonymous;
		private String	content;
		private int		created;
		private int		id;
		private String	item;
		private String	orderId;
		/**
		 * rate is stored without any range check.
		 */
		private int		rate;
		private int		user;
		private int		visible;


		public int getAnonymous() {
			return this.anonymous;
		}

		public String getContent() {
			return this.content;
		}

		public int getCreated() {
			return this.created;
		}

		public int getId() {
			return this.id;
		}

		public String getItem() {
			return this.item;
		}

		public String getOrderId() {
			return this.orderId;
		}

		public int getRate() {
			return this.rate;
		}

		public int getUser() {
			return this.user;
		}

		public int getVisible() {
			return this.visible;
		}

		public void setAnonymous(int anonymous) {
			this.anonymous = anonymous;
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

		public void setItem(String item) {
			this.item = item;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public void setRate(int rate) {
			this.rate = rate;
		}

		public void setUser(int user) {
			this.user = user;
		}

		public void setVisible(int visible) {
			this.visible = visible;
		}
	}
}
