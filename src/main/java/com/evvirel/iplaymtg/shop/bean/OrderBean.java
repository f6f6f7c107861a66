/*
 * Holds one shop order as a mutable, serializable record of contact and delivery details, amounts,
 * status codes and payment strings, each with a plain getter and setter. No method checks or
 * derives a value from another field, so any agreement between price, expense, fire and
 * deducteFire is kept by the code that fills and reads the bean. Every field is a String, int or
 * double, so Java serialization writes the whole object with no extra handling.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	/**
	 * Kept fixed so serialized orders still read back after compatible field changes; changing it
	 * makes Java reject streams written with the old value.
	 */
	private static final long serialVersionUID = -819605847818393938L;
	/**
	 * Starts as an empty string rather than null, so getAddress returns a non-null value until
	 * setAddress is passed null.
	 */
	private String address = "";// 地址
	/**
	 * Kept apart from remark; neither string is trimmed or length-checked.
	 */
	private String adminRemark;
	private String body;
	private int clazz;
	private String clientIp;


	private int completed;
	private String consignee;// 收货人
	private int created;
	private int deducteFire;// 抵消费用
	private String delivering;

	/**
	 * Expense and price are doubles while fire and deducteFire are ints, so money amounts can
	 * carry fractions but fire counts cannot.
	 */
	private double expense;// 运费
	private int fire;
	/**
	 * Like address, starts empty rather than null; setId can still store null.
	 */
	private String id = "";// 订单号
	private String logistic;// 物流号
	private String nickname;
	private String phone;// 联系电话
	private double price;// 订单金额
	private String remark;
	private String returnSubItem;
	private int reviewed;
	private String reviewedSubItem;
	/**
	 * Kept as a raw int; the setter accepts any value, including ones outside the listed codes.
	 */
	private int status;// 订单状态 0，待付款 1，待发货 2，待收货 3，审核完成 4，已完成未消费(未使用)
	private String tradeType;
	private int user;
	private int visible;
	private String email;
	/**
	 * Raw int with no range check, held separately from status.
	 */
	private int refundStatus;

	private String gamename;//实体店
	private String sourceName;//商品名
	/**
	 * pay, payNotify and prepayId are opaque strings; this bean neither parses them nor links them
	 * to each other.
	 */
	private String pay;
	private String payNotify;
	private String prepayId;

	public String getAddress() {
		return address;
	}

	public String getAdminRemark() {
		return adminRemark;
	}

	public String getBody() {
		return body;
	}

	public int getClazz() {
		return clazz;
	}

	public String getClientIp() {
		return clientIp;
	}

	public int getCompleted() {
		return completed;
	}

	public String getConsignee() {
		return consignee;
	}

	public int getCreated() {
		return created;
	}

	public int getDeducteFire() {
		return deducteFire;
	}

	public String getDelivering() {
		return delivering;
	}

	public String getEmail() {
		return email;
	}

	public double getExpense() {
		return expense;
	}

	public int getFire() {
		return fire;
	}

	public String getGamename() {
		return gamename;
	}

	public String getId() {
		return id;
	}

	public String getLogistic() {
		return logistic;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPay() {
		return pay;
	}

	public String getPayNotify() {
		return payNotify;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public double getPrice() {
		return price;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public String getRemark() {
		return remark;
	}

	public String getReturnSubItem() {
		return returnSubItem;
	}

	public int getReviewed() {
		return reviewed;
	}

	public String getReviewedSubItem() {
		return reviewedSubItem;
	}

	public String getSourceName() {
		return sourceName;
	}

	public int getStatus() {
		return status;
	}

	public String getTradeType() {
		return tradeType;
	}

	public int getUser() {
		return user;
	}

	public int getVisible() {
		return visible;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdminRemark(String adminRemark) {
		this.adminRemark = adminRemark;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setDeducteFire(int deducteFire) {
		this.deducteFire = deducteFire;
	}

	public void setDelivering(String delivering) {
		this.delivering = delivering;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExpense(double expense) {
		this.expense = expense;
	}

	public void setFire(int fire) {
		this.fire = fire;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogistic(String logistic) {
		this.logistic = logistic;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public void setPayNotify(String payNotify) {
		this.payNotify = payNotify;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	/**
	 * Stored exactly as given with no rounding, so a value such as 0.1 keeps its binary
	 * floating-point error.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setReturnSubItem(String returnSubItem) {
		this.returnSubItem = returnSubItem;
	}

	public void setReviewed(int reviewed) {
		this.reviewed = reviewed;
	}

	public void setReviewedSubItem(String reviewedSubItem) {
		this.reviewedSubItem = reviewedSubItem;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

}
