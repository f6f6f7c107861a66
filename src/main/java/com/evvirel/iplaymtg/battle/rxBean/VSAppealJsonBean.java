/*
 * Adds one VSAppealBean under appeal to BaseBean's fields; appeal is null until setAppeal runs.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

public class VSAppealJsonBean extends BaseBean {
    private VSAppealBean appeal;

    public VSAppealBean getAppeal() {
        return appeal;
    }

    public void setAppeal(VSAppealBean appeal) {
        this.appeal = appeal;
    }

}
