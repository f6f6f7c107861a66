/*
 * Holds a goods list, a task list, a message string and an int credit count, each read and written
 * through plain getters and setters with no checks. The lists stay null until set, and each getter
 * returns the stored list itself, not a copy.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserCenterTaskJson {
    private List<GTAdBean> gooodlist;
    private List<TasksBean> items;
    private String msg;
    private int user_credits;

    public List<GTAdBean> getGooodlist() {
        return gooodlist;
    }

    public List<TasksBean> getItems() {
        return items;
    }

    public String getMsg() {
        return msg;
    }

    public int getUser_credits() {
        return user_credits;
    }

    public void setGooodlist(List<GTAdBean> gooodlist) {
        this.gooodlist = gooodlist;
    }

    public void setItems(List<TasksBean> items) {
        this.items = items;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUser_credits(int user_credits) {
        this.user_credits = user_credits;
    }

    /**
     * Holds a finished count and a total count, both 0 until set, and nothing keeps finished at or
     * below total. UserHomeJson reuses this type for its achievements.
     */
    public static class AchievementsBean {
        private int finished;
        private int total;

        public int getFinished() {
            return finished;
        }

        public int getTotal() {
            return total;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

}
