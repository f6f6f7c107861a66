/*
 * Pairs a UserBean with liked and hated flags; both flags are false until set.
 */
package com.evvirel.iplaymtg.user.bean;

public class RemarkBeanJson {
    private UserBean user;
    private boolean hated;
    private boolean liked;

    public UserBean getUser() {
        return user;
    }

    public boolean isHated() {
        return hated;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setHated(boolean hated) {
        this.hated = hated;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Concatenation calls user's toString, or writes null when user is unset, which gives
        // output such as RemarkBeanJson{user=null, hated=false, liked=true}.
        return "RemarkBeanJson{" +
                "user=" + user +
                ", hated=" + hated +
                ", liked=" + liked +
                '}';
    }
}
