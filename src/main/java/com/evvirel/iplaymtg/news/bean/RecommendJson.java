/*
 * Groups recommendations by seed. followList holds one FollowListBean per seed, and each pairs a
 * SeedBean with that seed's RecommendBean list. unFollowSeeds lists bare SeedBean entries with no
 * recommendations attached. A success flag and a message sit beside both lists.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class RecommendJson {
    private List<FollowListBean> followList;
    private String msg;
    private boolean success;
    private List<SeedBean> unFollowSeeds;

    public List<FollowListBean> getFollowList() {
        return followList;
    }

    public String getMsg() {
        return msg;
    }

    public List<SeedBean> getUnFollowSeeds() {
        return unFollowSeeds;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFollowList(List<FollowListBean> followList) {
        this.followList = followList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUnFollowSeeds(List<SeedBean> unFollowSeeds) {
        this.unFollowSeeds = unFollowSeeds;
    }

    /**
     * Static, so it can be created without a RecommendJson instance, unlike the inner
     * RewardFireRank in RewardFireRankList.
     */
    public static class FollowListBean {
        private List<RecommendBean> recommendList;
        private SeedBean seed;

        public List<RecommendBean> getRecommendList() {
            return recommendList;
        }

        public SeedBean getSeed() {
            return seed;
        }

        public void setRecommendList(List<RecommendBean> recommendList) {
            this.recommendList = recommendList;
        }

        public void setSeed(SeedBean seed) {
            this.seed = seed;
        }
    }
}
