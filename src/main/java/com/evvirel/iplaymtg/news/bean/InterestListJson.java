/*
 * Holds the response for an interest list: a success flag, a message and one ListBean per seed,
 * each pairing a SeedBean with a follow flag and two image strings.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class InterestListJson {
    private List<ListBean> list;
    private String msg;
    private boolean success;

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * One row of the list: a SeedBean, a follow flag that starts false, and the two image strings
     * checkImg and unCheckImg, which nothing here chooses between.
     */
    public static class ListBean {
        private String checkImg;
        private boolean follow;
        private SeedBean seed;
        private String unCheckImg;

        public String getCheckImg() {
            return checkImg;
        }

        public SeedBean getSeed() {
            return seed;
        }

        public String getUnCheckImg() {
            return unCheckImg;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setCheckImg(String checkImg) {
            this.checkImg = checkImg;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public void setSeed(SeedBean seed) {
            this.seed = seed;
        }

        public void setUnCheckImg(String unCheckImg) {
            this.unCheckImg = unCheckImg;
        }

    }
}
