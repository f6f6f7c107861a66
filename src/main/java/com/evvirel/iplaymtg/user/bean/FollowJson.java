package com.evvirel.iplaymtg.user.bean;

/**
 * Follow state between the user and another one.
 */
public class FollowJson {

    public static class FollowBean {
        private int following;

        public void setFollowing(int following) {
            this.following = following;
        }
    }
}
