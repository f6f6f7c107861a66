/*
 * Holds a success flag and a list of UsersBean entries, each pairing a UserBean profile with an
 * int timestamp. All three levels override toString, so printing the outer object walks the whole
 * tree: the list prints each UsersBean, and each UsersBean prints its UserBean. The accessors copy
 * nothing and check nothing, so a null list or user reads back as null and prints as "null".
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class PokemonGetSignUsers {

    private boolean success;
    /**
     * The elements are the nested UsersBean type. Its UserBean is not PokemonViewCloud.UserBean,
     * even though the two declare the same fields, so values cannot pass between them without
     * copying field by field.
     */
    private List<UsersBean> users;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * String concatenation calls the list's own toString and through it each element's override.
     * With a standard List, two users print as both full UserBean dumps inside square brackets.
     */
    @Override
    public String toString() {
        return "PokemonGetSignUsers{" +
                "success=" + success +
                ", users=" + users +
                '}';
    }

    /**
     * One entry of the users list: a user profile plus the timestamp attached to that entry.
     */
    public static class UsersBean {

        private UserBean user;
        /**
         * An int, so it holds values up to 2147483647 and reads 0 when none was set.
         */
        private int timestamp;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "UsersBean{" +
                    "user=" + user +
                    ", timestamp=" + timestamp +
                    '}';
        }

        /**
         * Profile data for one user, with counters and status codes as ints and badge, head and
         * username as strings. No field is validated, so codes such as status, emailStatus and
         * phoneStatus carry whatever value was set.
         */
        public static class UserBean {

            private String badge;
            /**
             * created, last and reg are ints like the timestamp above. They have the same upper
             * bound of 2147483647 and read 0 when unset.
             */
            private int created;
            private int credits;
            private int emailStatus;
            private int fans;
            private int fire;
            private int follow;
            private int friendCount;
            private String head;
            private int id;
            private int last;
            private int msgCount;
            private int phoneStatus;
            private int postCount;
            private int reg;
            private int status;
            private int userGroup;
            private String username;
            private int viplimit;

            public String getBadge() {
                return badge;
            }

            public void setBadge(String badge) {
                this.badge = badge;
            }

            public int getCreated() {
                return created;
            }

            public void setCreated(int created) {
                this.created = created;
            }

            public int getCredits() {
                return credits;
            }

            public void setCredits(int credits) {
                this.credits = credits;
            }

            public int getEmailStatus() {
                return emailStatus;
            }

            public void setEmailStatus(int emailStatus) {
                this.emailStatus = emailStatus;
            }

            public int getFans() {
                return fans;
            }

            public void setFans(int fans) {
                this.fans = fans;
            }

            public int getFire() {
                return fire;
            }

            public void setFire(int fire) {
                this.fire = fire;
            }

            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public int getFriendCount() {
                return friendCount;
            }

            public void setFriendCount(int friendCount) {
                this.friendCount = friendCount;
            }

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getLast() {
                return last;
            }

            public void setLast(int last) {
                this.last = last;
            }

            public int getMsgCount() {
                return msgCount;
            }

            public void setMsgCount(int msgCount) {
                this.msgCount = msgCount;
            }

            public int getPhoneStatus() {
                return phoneStatus;
            }

            public void setPhoneStatus(int phoneStatus) {
                this.phoneStatus = phoneStatus;
            }

            public int getPostCount() {
                return postCount;
            }

            public void setPostCount(int postCount) {
                this.postCount = postCount;
            }

            public int getReg() {
                return reg;
            }

            public void setReg(int reg) {
                this.reg = reg;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getUserGroup() {
                return userGroup;
            }

            public void setUserGroup(int userGroup) {
                this.userGroup = userGroup;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getViplimit() {
                return viplimit;
            }

            public void setViplimit(int viplimit) {
                this.viplimit = viplimit;
            }

            /**
             * String fields are wrapped in single quotes and int fields are not. A null username
             * prints as username='null', while an unset int prints as 0.
             */
            @Override
            public String toString() {
                return "UserBean{" +
                        "badge='" + badge + '\'' +
                        ", created=" + created +
                        ", credits=" + credits +
                        ", emailStatus=" + emailStatus +
                        ", fans=" + fans +
                        ", fire=" + fire +
                        ", follow=" + follow +
                        ", friendCount=" + friendCount +
                        ", head='" + head + '\'' +
                        ", id=" + id +
                        ", last=" + last +
                        ", msgCount=" + msgCount +
                        ", phoneStatus=" + phoneStatus +
                        ", postCount=" + postCount +
                        ", reg=" + reg +
                        ", status=" + status +
                        ", userGroup=" + userGroup +
                        ", username='" + username + '\'' +
                        ", viplimit=" + viplimit +
                        '}';
            }
        }
    }
}
