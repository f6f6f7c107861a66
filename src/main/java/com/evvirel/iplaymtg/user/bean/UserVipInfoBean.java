package com.evvirel.iplaymtg.user.bean;

/**
 * The user's membership; vip is null for a user who never had one.
 */
public class UserVipInfoBean {

    private VipBean vip;

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public static class VipBean {
        // Seconds since the epoch.
        private long end_time;

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }
    }
}
