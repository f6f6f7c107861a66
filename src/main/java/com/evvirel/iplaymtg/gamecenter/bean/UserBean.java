/*
 * Holds one user profile as a mutable record of 34 private fields, all Strings or ints, each read
 * through a getter and written through a setter of the same name. No constructor is declared, so
 * the implicit no-argument one leaves every String null and every int 0 until its setter runs. No
 * accessor checks, converts or derives anything, and no field depends on another. Setters can
 * therefore be called in any order and any number of times, and the last call wins.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class UserBean {

    private String background;
    private String badge;
    /**
     * bind is a plain int, as are the status-like fields below (emailStatus, phoneStatus,
     * isManager). The class accepts any value from -2,147,483,648 to 2,147,483,647 and gives no
     * meaning to particular values.
     */
    private int bind;
    private String channel;
    private int contractAuthor;
    /**
     * created and last are plain ints with no unit or conversion applied here; whatever value is
     * set is returned unchanged.
     */
    private int created;
    private int credits;
    private String description;
    private String email;
    private int emailStatus;
    /**
     * fans, follow, friendCount, msgCount and postCount are stored numbers, not counted from any
     * list in this object. Nothing keeps them in step with other data, and each setter simply
     * overwrites.
     */
    private int fans;
    private int fire;
    private int follow;
    private int friendCount;
    private String head;
    /**
     * An instance never given an id reports 0, which cannot be told apart from a real id of 0.
     */
    private int id;
    /**
     * isManager is an int, not a boolean, and the class never relates it to managerName; setting
     * one leaves the other as it was.
     */
    private int isManager;
    private int last;
    private String managerName;
    private int msgCount;
    private String phone;
    private int phoneStatus;
    private int postCount;
    private String qq;
    private int reg;
    private String remark;
    private int status;
    private int userEvent;
    private int userGroup;
    /**
     * userKey is separate from id; neither setter touches the other field.
     */
    private int userKey;
    private String username;
    private int viplimit;
    private String wechat;
    private String weibo;

    /**
     * Getters return the stored reference or value directly with no defaulting, so every String
     * getter returns null for a field that was never set.
     */
    public String getBackground() {
        return background;
    }

    public String getBadge() {
        return badge;
    }

    public int getBind() {
        return bind;
    }

    public String getChannel() {
        return channel;
    }

    public int getContractAuthor() {
        return contractAuthor;
    }

    public int getCreated() {
        return created;
    }

    public int getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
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

    public int getIsManager() {
        return isManager;
    }

    public int getLast() {
        return last;
    }

    public String getManagerName() {
        return managerName;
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

    public String getQq() {
        return qq;
    }

    public int getReg() {
        return reg;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public int getUserEvent() {
        return userEvent;
    }

    public int getUserGroup() {
        return userGroup;
    }

    public int getUserKey() {
        return userKey;
    }

    public String getUsername() {
        return username;
    }

    public int getViplimit() {
        return viplimit;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Setters assign without validation, so negative ints and null or empty Strings are all stored
     * as given.
     */
    public void setBind(int bind) {
        this.bind = bind;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContractAuthor(int contractAuthor) {
        this.contractAuthor = contractAuthor;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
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

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserEvent(int userEvent) {
        this.userEvent = userEvent;
    }

    public void setUserGroup(int userGroup) {
        this.userGroup = userGroup;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setViplimit(int viplimit) {
        this.viplimit = viplimit;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * Like every setter here it returns void, so calls cannot be chained.
     */
    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
