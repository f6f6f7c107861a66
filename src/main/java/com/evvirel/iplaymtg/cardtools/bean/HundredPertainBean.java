/*
 * Wraps a pertain list response: a ConditionJsonBean, a list of PertainBean and a success flag,
 * with plain accessors and no checks.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes conditionJsonBean and data, so any non-null value
 * in them must itself be serializable or writeObject throws NotSerializableException.
 */
public class HundredPertainBean implements Serializable {


    private ConditionJsonBean conditionJsonBean;
    private List<PertainBean> data;
    private boolean success;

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
