/*
 * All eight values come from the constructor, and afterwards only check can change, through
 * setCheck. The other private fields are fixed for the object's life.
 */
package com.evvirel.iplaymtg.common.bean;

/**
 * 该类用于定义隐私条款协议对象
 */
public class AgreeBean {
    private String id;
    private String title;
    private String company;
    private String use;
    private String agreeRule;
    private String dataUse;
    /**
     * Public, unlike the other fields, so it can also be reassigned directly without a setter.
     */
    public String remarks;
    private boolean check;

    /**
     * The argument order puts check before remarks, unlike the field order. Since six arguments
     * are Strings, swapping two of them still compiles and silently stores values in the wrong
     * fields.
     */
    public AgreeBean(String id, String title, String company, String use, String agreeRule, String dataUse, boolean check, String remarks) {
        this.id = id;
        this.title = title;
        this.company = company;
        this.use = use;
        this.agreeRule = agreeRule;
        this.dataUse = dataUse;
        this.check = check;
        this.remarks = remarks;
    }

    public String getAgreeRule() {
        return agreeRule;
    }

    public String getCompany() {
        return company;
    }

    public String getDataUse() {
        return dataUse;
    }

    public String getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTitle() {
        return title;
    }

    public String getUse() {
        return use;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
