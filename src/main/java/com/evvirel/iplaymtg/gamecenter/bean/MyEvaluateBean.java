/*
 * Pairs one GameEvaluateBean with one EvaluateUserBean; both start null, and
 * GameEvaluaterAllListBean exposes an instance through getMyEvaluate.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class MyEvaluateBean {
    private GameEvaluateBean gameEvaluate;
    private EvaluateUserBean evaluateUser;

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
