/*
 * Lists reward records alongside a DataType tag, a message and a success flag. Each RewardsBean
 * joins a RewardBean with a UserBean and an int posId.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;

public class RewardRecordJson {
    /**
     * Null until setDataType runs, and the class never infers it from the rewards list.
     */
    private DataType dataType;
    private String msg;
    private List<RewardsBean> rewards;
    private boolean success;

    public DataType getDataType() {
        return dataType;
    }

    public String getMsg() {
        return msg;
    }

    public List<RewardsBean> getRewards() {
        return rewards;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRewards(List<RewardsBean> rewards) {
        this.rewards = rewards;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class RewardsBean {
        private RewardBean reward;
        private UserBean user;
        /**
         * Starts at 0, whereas RewardBean.viewPos starts at -1, so an unset posId cannot be told
         * from position 0.
         */
        private int posId = 0;

        public int getPosId() {
            return posId;
        }

        public RewardBean getReward() {
            return reward;
        }

        public UserBean getUser() {
            return user;
        }

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public void setReward(RewardBean reward) {
            this.reward = reward;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    /**
     * Two tags for the list: REWARD_TOP is declared first, so its ordinal is 0 and REWARD_NORMAL's
     * is 1.
     */
    public enum DataType {
        REWARD_TOP, REWARD_NORMAL
    }
}
