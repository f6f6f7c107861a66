/*
 * Holds a live listing split into followed seeds, each with its own LiveBean list, and unfollowed
 * seeds as plain SeedBean entries, plus a success flag and a message.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class LiveJson {


    /**
     * Each entry carries its own liveList, which may be null or empty independently of the others.
     */
    private List<FollowListBean> followList;
    private String msg;
    private boolean success;
    private List<SeedBean> unFollowSeeds;

    public List<FollowListBean> getFollowList() {
        return this.followList;
    }

    public String getMsg() {
        return this.msg;
    }

    public List<SeedBean> getUnFollowSeeds() {
        return this.unFollowSeeds;
    }

    public boolean isSuccess() {
        return this.success;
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
     * Groups one followed seed with its live entries and a type number.
     */
    public static class FollowListBean {
        private List<LiveBean> liveList;
        private SeedBean seed;
        /**
         * The explicit 0 matches Java's default for an int, so an entry built without setType
         * reads type 0.
         */
        private int type = 0;

        public List<LiveBean> getLiveList() {
            return this.liveList;
        }

        public SeedBean getSeed() {
            return this.seed;
        }

        public int getType() {
            return this.type;
        }

        public void setLiveList(List<LiveBean> liveList) {
            this.liveList = liveList;
        }

        public void setSeed(SeedBean seed) {
            this.seed = seed;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
