/*
 * Mirrors a response for a single item: its titles, icon, price, fire and visible flag, the
 * matching cart row, AddressBean and ExpensesBean lists, a saveExpense amount and the fire left
 * after exchange. Like OrderCarShopJson it is a bag of mutable fields with no logic, but it holds
 * one item's fields flat instead of a list of ListBean. Lists and cart stay null until set.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class OrderOneShopJson {

	private List<AddressBean> address;
	private CartBean cart;
	private List<ExpensesBean> expenses;
	private int fire;
	private String icon;
	private String itemTitle;
	private String msg;
	/**
	 * A double beside the float saveExpense, so comparing them widens the float and can shift its
	 * last digits.
	 */
	private double price;
	private float saveExpense;
	private String subItemTitle;
	/**
	 * Starts false until setSuccess(true) is called.
	 */
	private boolean success;
	private String title;
	private String type;
	/**
	 * Stored as given; a negative value is not rejected.
	 */
	private int userFire;// 兑换之后的剩余火
	private int visible;

	public List<AddressBean> getAddress() {
		return address;
	}

	public CartBean getCart() {
		return cart;
	}

	public List<ExpensesBean> getExpenses() {
		return expenses;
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

	public String getMsg() {
		return msg;
	}

	public double getPrice() {
		return price;
	}

	public float getSaveExpense() {
		return saveExpense;
	}

	public String getSubItemTitle() {
		return subItemTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public int getUserFire() {
		return userFire;
	}

	public int getVisible() {
		return visible;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAddress(List<AddressBean> address) {
		this.address = address;
	}

	public void setCart(CartBean cart) {
		this.cart = cart;
	}

	public void setExpenses(List<ExpensesBean> expenses) {
		this.expenses = expenses;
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

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSaveExpense(float saveExpense) {
		this.saveExpense = saveExpense;
	}

	public void setSubItemTitle(String subItemTitle) {
		this.subItemTitle = subItemTitle;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserFire(int userFire) {
		this.userFire = userFire;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	/**
	 * Same seven fields as OrderCarShopJson.ListBean.CartBean and ShopCartBean but a separate
	 * nested class, so the three are not interchangeable types and a change to one does not reach
	 * the others.
	 */
	public static class CartBean {
		private int clazz;
		private int created;
		private int id;
		private String item;
		private int size;
		private String subItem;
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
