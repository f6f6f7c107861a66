package com.evvirel.iplaymtg.battle.rxBean;

/**
 * Carries one appeal. getAppeal returns null until setAppeal is called.
 */
public class VSAppealJsonBean extends BaseBean {
    private VSAppealBean appeal;

    public VSAppealBean getAppeal() {
        return appeal;
    }

    public void setAppeal(VSAppealBean appeal) {
        this.appeal = appeal;
    }

}
