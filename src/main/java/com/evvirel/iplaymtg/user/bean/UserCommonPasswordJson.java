/*
 * Carries a success flag, a message, the strings access, impassword and token, a list of integer
 * tags and a nested UserBean profile. Every member only stores or returns a field, so no field
 * depends on another and none is validated. Strings and lists stay null and ints stay 0 until a
 * setter runs. getTags returns the stored list itself, so changes made through it show in this
 * object. No toString is overridden, so printing an instance shows only the class name and hash
 * code.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserCommonPasswordJson {

    private String access;
    private String impassword;
    private String msg;
    private boolean success;
    private String token;
    /**
     * This is the nested UserBean below. It is not the unqualified UserBean that UserHomeJson
     * names; those are separate classes.
     */
    private UserBean user;
    /**
     * Elements are Integer, so an entry may be null, and unboxing a null entry into an int throws
     * NullPointerException.
     */
    private List<Integer> tags;

    public String getAccess() {
        return access;
    }

    public String getImpassword() {
        return impassword;
    }

    public String getMsg() {
        return msg;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setImpassword(String impassword) {
        this.impassword = impassword;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Holds 22 profile fields, 5 Strings and 17 ints, each with a plain getter and setter. Strings
     * start null and ints start 0, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    public static class UserBean {

        private String badge;
        /**
         * bind is an int, not a boolean, and no values for it are interpreted here.
         */
        private int bind;
        /**
         * created, last and reg are ints, and nothing here relates them or checks their order.
         */
        private int created;
        private int credits;
        private String email;
        /**
         * Each status is stored apart from the value beside it: setEmail does not touch
         * emailStatus, and setPhone does not touch phoneStatus.
         */
        private int emailStatus;
        private int fans;
        private int fire;
        private int follow;
        /**
         * Counters such as fans, follow, friendCount, msgCount and postCount are stored as given,
         * and negative values are not rejected.
         */
        private int friendCount;
        private String head;
        private int id;
        private int last;
        private int msgCount;
        private String phone;
        private int phoneStatus;
        private int postCount;
        private int reg;
        private int status;
        /**
         * userGroup, status and viplimit are bare ints, with no constants or range checks in this
         * class.
         */
        private int userGroup;
        private String username;
        private int viplimit;

        public String getBadge() {
            return badge;
        }

        public int getBind() {
            return bind;
        }

        public int getCreated() {
            return created;
        }

        public int getCredits() {
            return credits;
        }

        public String getEmail() {
            return email;
        }

        public int getEmailStatus() {
            return emailStatus;
        }

        public int getFans() {
            return fans;
        }

        public int getFire() {
            return fire;
        }

        public int getFollow() {
            return follow;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public String getHead() {
            return head;
        }

        public int getId() {
            return id;
        }

        public int getLast() {
            return last;
        }

        public int getMsgCount() {
            return msgCount;
        }

        public String getPhone() {
            return phone;
        }

        public int getPhoneStatus() {
            return phoneStatus;
        }

        public int getPostCount() {
            return postCount;
        }

        public int getReg() {
            return reg;
        }

        public int getStatus() {
            return status;
        }

        public int getUserGroup() {
            return userGroup;
        }

        public String getUsername() {
            return username;
        }

        public int getViplimit() {
            return viplimit;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmailStatus(int emailStatus) {
            this.emailStatus = emailStatus;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setFire(int fire) {
            this.fire = fire;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setFriendCount(int friendCount) {
            this.friendCount = friendCount;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public void setMsgCount(int msgCount) {
            this.msgCount = msgCount;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneStatus(int phoneStatus) {
            this.phoneStatus = phoneStatus;
        }

        public void setPostCount(int postCount) {
            this.postCount = postCount;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserGroup(int userGroup) {
            this.userGroup = userGroup;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setViplimit(int viplimit) {
            this.viplimit = viplimit;
        }
    }
}
