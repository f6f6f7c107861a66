/*
 * Holds two lists of CloseCheckBean (data and account_info) plus a delete_token, on top of
 * whatever BaseBean carries. Serializing an instance with non-empty lists succeeds only if
 * CloseCheckBean and BaseBean are serializable as well; otherwise Java throws
 * NotSerializableException.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CloseCheckJson  extends BaseBean implements Serializable {


	private List<CloseCheckBean>data;
	private List<CloseCheckBean> account_info;
	private String delete_token;

	public List<CloseCheckBean> getAccount_info() {
		return account_info;
	}

	public void setAccount_info(List<CloseCheckBean> account_info) {
		this.account_info = account_info;
	}

	public List<CloseCheckBean> getData() {
		return data;
	}

	public void setData(List<CloseCheckBean> data) {
		this.data = data;
	}

	public String getDelete_token() {
		return delete_token;
	}

	public void setDelete_token(String delete_token) {
		this.delete_token = delete_token;
	}
}
