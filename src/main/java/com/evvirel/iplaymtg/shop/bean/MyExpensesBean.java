/*
 * Carries a courier name and a tracking number as two mutable strings with plain getters and
 * setters; nothing checks or derives them.
 */
package com.evvirel.iplaymtg.shop.bean;

public class MyExpensesBean {
	private String company;// 快递名
	private String expressNO;// 快递单号

	public String getCompany() {
		return company;
	}

	public String getExpressNO() {
		return expressNO;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setExpressNO(String expressNO) {
		this.expressNO = expressNO;
	}

}
