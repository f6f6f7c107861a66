/*
 * Holds a user's daily status numbers on top of BaseBean: the day count, remaining fire, remaining
 * days and the day's fire cost, each an int with a plain accessor pair.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

/**
 * 用户当日状态信息
 */
public class UserStatusInfoJson extends BaseBean{
    private int day; // 活动参与时长（天）
    private int fire; // 剩余火种（度）
    private int left_days; // 剩余用药（天）
    private int campfire_cost; // 当日火种消耗（度）
    /**
     * Private with no accessors, so code outside this class cannot read or set it.
     */
    private String userid;


    /**
     * Only the getter is deprecated; setDay still stores the value without a warning.
     */
    @Deprecated
    public int getDay() {
        return day;
    }

    public int getFire() {
        return fire;
    }

    public int getLeft_days() {
        return left_days;
    }

    public void setCampfire_cost(int campfire_cost) {
        this.campfire_cost = campfire_cost;
    }

    public int getCampfire_cost() {
        return campfire_cost;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public void setLeft_days(int left_days) {
        this.left_days = left_days;
    }
}
