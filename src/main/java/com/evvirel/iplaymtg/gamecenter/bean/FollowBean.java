/*
 * Carries a success flag, an int type and a collect flag, with no checks in any accessor. The
 * one-argument constructor sets only the collect flag; the no-argument one leaves all three at
 * false or 0.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class FollowBean {
    private boolean success;
    private int type;
    private boolean isCollect;

    public FollowBean(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public int getType() {
        return type;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The bean property is collect, so this setter is setCollect while the field and getter are
     * isCollect.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FollowBean() {
    }
}
