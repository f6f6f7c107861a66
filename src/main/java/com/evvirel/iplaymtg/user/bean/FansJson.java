/*
 * Holds a message, a success flag and a list of FansBean entries, each pairing a UserBean with a
 * FollowJson.FollowBean; all fields start null or false until their setters run.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class FansJson {

    private String msg;
    private boolean success;
    private List<FansBean> fans;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object; it is null if setFans was never called.
     */
    public List<FansBean> getFans() {
        return fans;
    }

    public void setFans(List<FansBean> fans) {
        this.fans = fans;
    }

    public static class FansBean {

        private UserBean fan;
        private FollowJson.FollowBean follow;

        public UserBean getFan() {
            return fan;
        }

        public void setFan(UserBean fan) {
            this.fan = fan;
        }

        public FollowJson.FollowBean getFollow() {
            return follow;
        }

        public void setFollow(FollowJson.FollowBean follow) {
            this.follow = follow;
        }

    }
}
