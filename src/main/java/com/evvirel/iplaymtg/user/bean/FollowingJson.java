/*
 * Holds a message, a success flag and a list of FollowingsBean entries, each pairing the followed
 * UserBean with a FollowJson.FollowBean, the same follow type that FansJson uses.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class FollowingJson {

    private String msg;
    private boolean success;
    private List<FollowingsBean> followings;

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
     * Returns the stored list reference, not a copy; it is null until setFollowings runs.
     */
    public List<FollowingsBean> getFollowings() {
        return followings;
    }

    public void setFollowings(List<FollowingsBean> followings) {
        this.followings = followings;
    }

    /**
     * Static nested, so Java code can create it without an enclosing FollowingJson instance.
     */
    public static class FollowingsBean {

        private UserBean following;
        private FollowJson.FollowBean follow;

        public UserBean getFollowing() {
            return following;
        }

        public void setFollowing(UserBean following) {
            this.following = following;
        }

        public FollowJson.FollowBean getFollow() {
            return follow;
        }

        public void setFollow(FollowJson.FollowBean follow) {
            this.follow = follow;
        }
    }
}
