/*
 * Carries a user's seed data: a list of ListBean pairs, an others list of SeedBean, a msg and a
 * success flag. Every field stays null, or false for success, until it is set.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class UserSeedJson {
    private List<ListBean> list;
    private String msg;
    private List<SeedBean> others;
    private boolean success;

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<SeedBean> getOthers() {
        return others;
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

    public void setOthers(List<SeedBean> others) {
        this.others = others;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Links one SeedBean to one UserseedBean; either side is null if it is never set.
     */
    public static class ListBean {
        private SeedBean seed;
        private UserseedBean userseed;

        public SeedBean getSeed() {
            return seed;
        }

        public UserseedBean getUserseed() {
            return userseed;
        }

        public void setSeed(SeedBean seed) {
            this.seed = seed;
        }

        public void setUserseed(UserseedBean userseed) {
            this.userseed = userseed;
        }
    }
}
