/*
 * Holds a user profile as plain fields, with ids, counts and status codes stored as int and names,
 * contact handles and text stored as String. Each of the thirty-four fields has exactly one getter
 * and one setter, and neither checks or converts the value. Unset fields therefore read as 0 or
 * null, and a setter accepts negative numbers or null text unchanged.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class EvaluateUserBean {

    /**
     * id and userKey are separate int fields; nothing in this class links them or derives one from
     * the other.
     */
    private int id;
    private int userKey;
    /**
     * status, isManager, bind, phoneStatus and emailStatus are stored as int codes rather than
     * booleans, so callers compare them against numbers and no out-of-range value is rejected.
     */
    private int status;
    private String background;
    private int isManager;
    /**
     * managerName is stored independently of isManager, so setting one does not update the other.
     */
    private String managerName;
    /**
     * qq, weibo, phone, wechat and email are kept as raw strings with no format validation, so
     * whatever text was supplied is returned as-is.
     */
    private String qq;
    private int credits;
    /**
     * head, background and badge are returned exactly as stored; no resolution or check happens in
     * this class.
     */
    private String head;
    private int last;
    private String weibo;
    private String phone;
    private String wechat;
    private String channel;
    private int bind;
    private String username;
    private int reg;
    private String email;
    private String remark;
    private String description;
    /**
     * fire, fans, follow, postCount, friendCount, msgCount and credits are plain int fields.
     * Adding past Integer.MAX_VALUE would wrap to a negative number, and nothing here guards
     * against it.
     */
    private int fire;
    private int userGroup;
    private int fans;
    private int follow;
    private int postCount;
    private String badge;
    private int userEvent;
    private int contractAuthor;
    /**
     * viplimit keeps its all-lowercase spelling, so its accessors are getViplimit and setViplimit.
     */
    private int viplimit;
    private int phoneStatus;
    private int emailStatus;
    private int friendCount;
    private int msgCount;
    /**
     * If created is formatted the way the adapter formats a feed's created value, it needs the
     * same multiplication by 1000L in long arithmetic, because int tops out at 2147483647.
     */
    private int created;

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

    /**
     * Returns the raw int, so a caller wanting a yes or no must decide which values count as true.
     */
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

    /**
     * Every setter overwrites its field directly; passing null clears a String field, and no
     * listener is notified of the change.
     */
    public void setBackground(String background) {
        this.background = background;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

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

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

}
