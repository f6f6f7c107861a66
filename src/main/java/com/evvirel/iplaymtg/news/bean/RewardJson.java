/*
 * Reports one reward outcome as a success flag, a message and a single RewardBean, which stays
 * null until setReward is called.
 */
package com.evvirel.iplaymtg.news.bean;

public class RewardJson {
    private String msg;
    private RewardBean reward;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public RewardBean getReward() {
        return reward;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
