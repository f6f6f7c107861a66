/*
 * Reply that lists shipping options as ExpensesBean entries, with a success flag and msg.
 * getExpenses returns the stored ArrayList itself, not a copy.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.util.ArrayList;

public class ExpensesJsonBean {
	private ArrayList<ExpensesBean> expenses;
	private String msg;
	private boolean success;

	public ArrayList<ExpensesBean> getExpenses() {
		return expenses;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setExpenses(ArrayList<ExpensesBean> expenses) {
		this.expenses = expenses;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
