/*
 * Holds a courier query result: courier name, phone and site, delivery and sign status, a number,
 * a type and a list of ShopLogisticsListBean entries, all as plain mutable fields.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ResultBean {
	/**
	 * deliverystatus and issign are raw strings; nothing here turns them into flags or codes, so
	 * readers compare the text themselves.
	 */
	private String deliverystatus;
	private String expName;
	private String expPhone;
	private String expSite;// 快递公司的官网地址
	private String issign;
	/**
	 * Stays null until setList is called.
	 */
	private List<ShopLogisticsListBean> list;
	private String number;
	private String type;

	public String getDeliverystatus() {
		return deliverystatus;
	}

	public String getExpName() {
		return expName;
	}

	public String getExpPhone() {
		return expPhone;
	}

	public String getExpSite() {
		return expSite;
	}

	public String getIssign() {
		return issign;
	}

	public List<ShopLogisticsListBean> getList() {
		return list;
	}

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}

	public void setDeliverystatus(String deliverystatus) {
		this.deliverystatus = deliverystatus;
	}

	public void setExpName(String expName) {
		this.expName = expName;
	}

	public void setExpPhone(String expPhone) {
		this.expPhone = expPhone;
	}

	public void setExpSite(String expSite) {
		this.expSite = expSite;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}

	public void setList(List<ShopLogisticsListBean> list) {
		this.list = list;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(String type) {
		this.type = type;
	}

}
