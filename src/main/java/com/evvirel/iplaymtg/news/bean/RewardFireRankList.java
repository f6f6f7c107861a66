/*
 * Wraps a list of RewardFireRank entries, each holding a rank, a reward_fire amount and a
 * username. The toString methods nest, so the whole list prints as one string.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class RewardFireRankList {
    private List<RewardFireRank> data;

    public List<RewardFireRank> getData() {
        return data;
    }

    public void setData(List<RewardFireRank> data) {
        this.data = data;
    }

    /**
     * Relies on List.toString calling each entry's toString. For example, one entry gives
     * RewardFireRankList{data=[RewardFireRank{rank=1, reward_fire=20, username='x'}]}, and a null
     * list prints data=null.
     */
    @Override
    public String toString() {
        return "RewardFireRankList{" +
                "data=" + data +
                '}';
    }

    /**
     * Not static, so each instance is tied to an enclosing RewardFireRankList and must be created
     * through one.
     */
    public class RewardFireRank {
        private int rank;
        private int reward_fire;
        private String username;

        public int getRank() {
            return rank;
        }

        public int getReward_fire() {
            return reward_fire;
        }

        public String getUsername() {
            return username;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setReward_fire(int reward_fire) {
            this.reward_fire = reward_fire;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Wraps username in single quotes, so a null username prints as 'null'.
         */
        @Override
        public String toString() {
            return "RewardFireRank{" +
                    "rank=" + rank +
                    ", reward_fire=" + reward_fire +
                    ", username='" + username + '\'' +
                    '}';
        }
    }
}
