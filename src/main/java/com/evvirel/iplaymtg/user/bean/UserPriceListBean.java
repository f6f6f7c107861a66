/*
 * Describes one payment record in a list: who is paid, for which post or contributed article, the
 * raw and after-tax amounts, the payee's identity and payment details, and which operator handled
 * it. All state sits in private fields reached through plain getter and setter pairs, with no
 * checks or computed values. Nothing here links remuneration to afterTax, so whoever fills the
 * object must set both.
 */
package com.evvirel.iplaymtg.user.bean;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a primitive or a String, so the whole object can
 * pass through Java serialization with no extra handling.
 */
public class UserPriceListBean implements Serializable {

	private int id;             //主键id
	private int userId;         //用户id
    private String userName;    //用户名称
	private int postId;         //帖子id
	private String postTitle;   // 帖子标题
	/**
	 * Held as an int, so any creation value the source supplies must fit within int range.
	 */
	private int created;        //创建时间
	private int type;           //发表日报的打赏类型 0:主帖,1:点评
	private double remuneration;//稿费（原始）
	private double afterTax;    //扣除税后的金额
	private String alipayName;  //支付宝姓名
	private String alipayNumber;//支付宝账号
	private String remark;      //备注
	/**
	 * pay, type and contractAuthor are raw int codes rather than booleans or enums, so callers
	 * compare the numbers themselves.
	 */
	private int pay;            //是否支付
	private int adminId;		//操作人id
	private String adminName;    //操作人姓名
	private String realName;     //姓名
	/**
	 * A lowercase i followed by capitals makes accessor-based and field-based mapping see
	 * different names: the getter and setter pair yields the property IDCardNumber, while the
	 * field itself is iDCardNumber.
	 */
	private String iDCardNumber; //身份证号
	private String phoneNumber;  //电话号码
	private int contributeArticleId;// 投稿文章id
	private String contributeArticleTitle;// 投稿文章标题
	private String contributeArticleModule;// 投稿文章模块
	private int contractAuthor;//是否合约作者,1是,0否

	public int getAdminId() {
		return adminId;
	}

	public String getAdminName() {
		return adminName;
	}

	public double getAfterTax() {
		return afterTax;
	}

	public String getAlipayName() {
		return alipayName;
	}

	public String getAlipayNumber() {
		return alipayNumber;
	}

	public int getContractAuthor() {
		return contractAuthor;
	}

	public int getContributeArticleId() {
		return contributeArticleId;
	}

	public String getContributeArticleModule() {
		return contributeArticleModule;
	}

	public String getContributeArticleTitle() {
		return contributeArticleTitle;
	}

	public int getCreated() {
		return created;
	}

	public String getIDCardNumber() {
		return iDCardNumber;
	}

	public int getId() {
		return id;
	}

	public int getPay() {
		return pay;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getPostId() {
		return postId;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public String getRealName() {
		return realName;
	}

	public String getRemark() {
		return remark;
	}

	public double getRemuneration() {
		return remuneration;
	}

	public int getType() {
		return type;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAdminId(int adminId) {
		this.adminId = adminId;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	/**
	 * Stores the value without comparing it to remuneration; for example, setting remuneration
	 * 100.0 and afterTax 80.0 simply keeps both numbers as given.
	 */
	public void setAfterTax(double afterTax) {
		this.afterTax = afterTax;
	}

	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}

	public void setAlipayNumber(String alipayNumber) {
		this.alipayNumber = alipayNumber;
	}

	public void setContractAuthor(int contractAuthor) {
		this.contractAuthor = contractAuthor;
	}

	public void setContributeArticleId(int contributeArticleId) {
		this.contributeArticleId = contributeArticleId;
	}

	public void setContributeArticleModule(String contributeArticleModule) {
		this.contributeArticleModule = contributeArticleModule;
	}

	public void setContributeArticleTitle(String contributeArticleTitle) {
		this.contributeArticleTitle = contributeArticleTitle;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setIDCardNumber(String iDCardNumber) {
		this.iDCardNumber = iDCardNumber;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRemuneration(double remuneration) {
		this.remuneration = remuneration;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
