/*
 * Pairs an EvaluateUserBean with a GameEvaluateBean as two independent references. Both stay null
 * until their setters run, so callers must check them before dereferencing either one.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class EvaluateListBean {

    private EvaluateUserBean evaluateUser;
    private GameEvaluateBean gameEvaluate;

    public EvaluateUserBean getEvaluateUser() {
        return evaluateUser;
    }

    public GameEvaluateBean getGameEvaluate() {
        return gameEvaluate;
    }

    public void setEvaluateUser(EvaluateUserBean evaluateUser) {
        this.evaluateUser = evaluateUser;
    }

    public void setGameEvaluate(GameEvaluateBean gameEvaluate) {
        this.gameEvaluate = gameEvaluate;
    }
}
