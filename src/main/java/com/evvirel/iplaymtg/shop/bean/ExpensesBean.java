/*
 * Describes one shipping option: carrier name, fee, a min and max order price, a fullMall mode
 * flag and a saving amount, each through plain get/set pairs.
 */
package com.evvirel.iplaymtg.shop.bean;

/**
 * "code": "200", "msg":"", "expenses": [{//邮寄方式} {"id":1, "maxOrderPrice:99,
 * "price":10"//邮寄费用，单位 元 "logistic":"顺丰快递/EMS", "price":0//邮寄费用 } ]
 * */
public class ExpensesBean {

	private int fullMall; // 是否是是满减模式;
	private int id;
	private String logistic;
	/**
	 * The bounds are ints while price is a double, so comparing them promotes the int; e.g. 99 is
	 * compared as 99.0.
	 */
	private int maxOrderPrice;
	private int minOrderPrice;
	private double price; // 邮寄费用
	/**
	 * Starts at 0, so an option with no saving set reports 0.
	 */
	private float saveExpense = 0; // 优惠价格

	public int getFullMall() {
		return fullMall;
	}

	public int getId() {
		return id;
	}

	public String getLogistic() {
		return logistic;
	}

	public int getMaxOrderPrice() {
		return maxOrderPrice;
	}

	public int getMinOrderPrice() {
		return minOrderPrice;
	}

	public double getPrice() {
		return price;
	}

	public float getSaveExpense() {
		return saveExpense;
	}

	public void setFullMall(int fullMall) {
		this.fullMall = fullMall;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogistic(String logistic) {
		this.logistic = logistic;
	}

	public void setMaxOrderPrice(int maxOrderPrice) {
		this.maxOrderPrice = maxOrderPrice;
	}

	public void setMinOrderPrice(int minOrderPrice) {
		this.minOrderPrice = minOrderPrice;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSaveExpense(float saveExpense) {
		this.saveExpense = saveExpense;
	}

}
