/*
 * Carries a ranking list result: a message, a success flag, a UserBean with four int rank
 * counters, and a list of ListBean rows, each pairing a rank and up count with a UserBean.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.user.bean.UserBean;

import java.util.List;

public class BBSHotUserListJson {

    private String msg;
    private UserBean user;
    /**
     * False unless set, so a result that is never filled reads as unsuccessful.
     */
    private boolean success;
    /**
     * Null until setList is called; the getter returns this same list object.
     */
    private List<ListBean> list;
    /**
     * The four counters are ints, so a missing value reads as 0 rather than null and cannot be
     * told apart from a real zero.
     */
    private int allRank;
    private int weekUpRank;
    private int weekRank;
    private int allUpCount;
    public String getMsg() {
        return msg;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getAllRank() {
        return allRank;
    }

    public int getWeekUpRank() {
        return weekUpRank;
    }

    public int getWeekRank() {
        return weekRank;
    }

    public int getAllUpCount() {
        return allUpCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setAllRank(int allRank) {
        this.allRank = allRank;
    }

    public void setWeekUpRank(int weekUpRank) {
        this.weekUpRank = weekUpRank;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }

    public void setAllUpCount(int allUpCount) {
        this.allUpCount = allUpCount;
    }



    /**
     * Inner and non-static: each ListBean belongs to a BBSHotUserListJson instance, and code
     * outside this class must supply one to create it.
     */
    public class ListBean {

        private int rank;
        private int upCount;
        private UserBean user;

        public int getRank() {
            return rank;
        }

        public int getUpCount() {
            return upCount;
        }

        public UserBean getUser() {
            return user;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

    }
}
