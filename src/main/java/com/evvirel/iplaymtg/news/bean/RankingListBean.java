package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * A ranking page: the reward ranking (rank), the guess rankings (rich, lucky, unlucky, win) and
 * the user's own row (myRank). Lists stay null when absent.
 */
public class RankingListBean {
    private List<RankBean> rank;
    private List<RankBean> richRankingList;
    private List<RankBean> luckyRankingList;
    private List<RankBean> unluckyRankingList;
    private List<RankBean> winRankingList;
    private RankBean myRank;

    public List<RankBean> getRank() {
        return rank;
    }

    public List<RankBean> getRichRankingList() {
        return richRankingList;
    }

    public List<RankBean> getLuckyRankingList() {
        return luckyRankingList;
    }

    public List<RankBean> getUnluckyRankingList() {
        return unluckyRankingList;
    }

    public List<RankBean> getWinRankingList() {
        return winRankingList;
    }

    public RankBean getMyRank() {
        return myRank;
    }

    /**
     * One row: rank, user, reward fire (reward ranking) and fire (guess ranking).
     */
    public static class RankBean {
        private int rank;
        private int userId;
        private String username;
        private int rewardfire;
        private int fire;

        public int getRank() {
            return rank;
        }

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public int getRewardfire() {
            return rewardfire;
        }

        public int getFire() {
            return fire;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setRewardfire(int rewardfire) {
            this.rewardfire = rewardfire;
        }
    }
}
