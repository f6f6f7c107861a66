/*
 * Mirrors a response for the items in a cart: success flag and message, a type string, AddressBean
 * and ExpensesBean lists, the free-shipping amount, and one ListBean per item with a nested
 * CartBean for its cart row. All three types are plain mutable beans with no logic. The list
 * fields start null and stay null until set, so readers must check them before iterating.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class OrderCarShopJson {

	private List<AddressBean> address;
	private List<ExpensesBean> expenses;
	private List<ListBean> list;
	private String msg;// 说明
	/**
	 * A float, while ListBean prices are doubles; 99.9f widens to about 99.90000153, so a double
	 * total of exactly 99.9 compares as below it.
	 */
	private float saveExpense;// 包邮金额
	/**
	 * Defaults to false, so a bean never given setSuccess(true) reports failure.
	 */
	private boolean success;// 请求是否成功
	private String type;// 返回类型

	public List<AddressBean> getAddress() {
		return address;
	}

	public List<ExpensesBean> getExpenses() {
		return expenses;
	}

	public List<ListBean> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public float getSaveExpense() {
		return saveExpense;
	}

	public String getType() {
		return type;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAddress(List<AddressBean> address) {
		this.address = address;
	}

	public void setExpenses(List<ExpensesBean> expenses) {
		this.expenses = expenses;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSaveExpense(float saveExpense) {
		this.saveExpense = saveExpense;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * One item row: display titles, icon, unit price, fire and visible flag, plus its cart row in
	 * cart.
	 */
	public static class ListBean {
		private CartBean cart;
		private int fire;
		private String icon;
		private String itemTitle;
		private double price;// 商品单价
		private String subItemTitle;
		private String title;
		private int visible;

		public CartBean getCart() {
			return cart;
		}

		public int getFire() {
			return fire;
		}

		public String getIcon() {
			return icon;
		}

		public String getItemTitle() {
			return itemTitle;
		}

		public double getPrice() {
			return price;
		}

		public String getSubItemTitle() {
			return subItemTitle;
		}

		public String getTitle() {
			return title;
		}

		public int getVisible() {
			return visible;
		}

		public void setCart(CartBean cart) {
			this.cart = cart;
		}

		public void setFire(int fire) {
			this.fire = fire;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setItemTitle(String itemTitle) {
			this.itemTitle = itemTitle;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setSubItemTitle(String subItemTitle) {
			this.subItemTitle = subItemTitle;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setVisible(int visible) {
			this.visible = visible;
		}

		/**
		 * Cart row where every id is an int except item and subItem, which are strings; size is
		 * stored as given with no lower bound, so 0 or a negative count passes through.
		 */
		public static class CartBean {
			private int clazz;
			private int created;
			private int id;
			private String item;
			private int size;// 购物车数量
			private String subItem;// 商品id
			private int user;

			public int getClazz() {
				return clazz;
			}

			public int getCreated() {
				return created;
			}

			public int getId() {
				return id;
			}

			public String getItem() {
				return item;
			}

			public int getSize() {
				return size;
			}

			public String getSubItem() {
				return subItem;
			}

			public int getUser() {
				return user;
			}

			public void setClazz(int clazz) {
				this.clazz = clazz;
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

			public void setSize(int size) {
				this.size = size;
			}

			public void setSubItem(String subItem) {
				this.subItem = subItem;
			}

			public void setUser(int user) {
				this.user = user;
			}
		}
	}
}
