/*
 * Holds a parcel-tracking reply: a status string, a msg and a ResultBean. The ResultBean carries
 * carrier details, a sign-off flag, the tracking number, the carrier type and a list of
 * ShopLogisticsListBean entries. All members are plain get/set pairs.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.List;

public class ExpressJsonBean {

	/**
	 * "status": "200", "msg": "ok", "result": { "list": [ { "datetime":
	 * "2014-10-15 17:48:15", "remark": "", "zone": "",
	 * "remark":"这里为订单跟踪明细" } ], "number": "3312470014916", "type": "sto" }
	 * */

	private String status;
	private String msg;
	private ResultBean result;

	public String getMsg() {
		return msg;
	}

	public ResultBean getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Static nested, so it can be created and filled without an enclosing ExpressJsonBean
	 * instance.
	 */
	public static class ResultBean {
		private String deliverystatus;
		private String expName;
		private String expPhone;
		private String expSite;
		/**
		 * Kept as a String, not a boolean, so callers must compare its text.
		 */
		private String issign;// 是否签收
		/**
		 * Null until set; check it before iterating.
		 */
		private List<ShopLogisticsListBean> list;
		private String number;// 物流单号
		private String type;// 物流公司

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

}
