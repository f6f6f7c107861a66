/*
 * Holds a success flag, a list of PertainBean and a ConditionJsonBean from the bbs bean package,
 * each with a plain getter and setter.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, writing out an instance succeeds only when the list's
 * elements and any non-null ConditionJsonBean can be serialized as well.
 */
public class DeckConditionBean implements Serializable {

	private boolean success;
	private List<PertainBean> data;
	private ConditionJsonBean conditionJsonBean;

	public ConditionJsonBean getConditionJsonBean() {
		return conditionJsonBean;
	}

	public List<PertainBean> getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setConditionJsonBean(ConditionJsonBean conditionJsonBean) {
		this.conditionJsonBean = conditionJsonBean;
	}

	public void setData(List<PertainBean> data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
