/*
 * Bundles a list of EvaluateListBean entries, the current user's MyEvaluateBean and three flags:
 * success, has and isUserHave. Accessors pass values through unchanged.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

import java.util.ArrayList;

public class GameEvaluaterAllListBean {
    private ArrayList<EvaluateListBean> list;
    private MyEvaluateBean myEvaluate;
    private boolean success;
    private boolean has;
    /**
     * Public, so it can be assigned directly; the bean property is userHave, via isUserHave and
     * setUserHave.
     */
    public boolean isUserHave;

    public ArrayList<EvaluateListBean> getList() {
        return list;
    }

    public MyEvaluateBean getMyEvaluate() {
        return myEvaluate;
    }

    /**
     * has is set on its own and is not derived from list or myEvaluate.
     */
    public boolean isHas() {
        return has;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUserHave() {
        return isUserHave;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public void setList(ArrayList<EvaluateListBean> list) {
        this.list = list;
    }

    public void setMyEvaluate(MyEvaluateBean myEvaluate) {
        this.myEvaluate = myEvaluate;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserHave(boolean userHave) {
        isUserHave = userHave;
    }
}
