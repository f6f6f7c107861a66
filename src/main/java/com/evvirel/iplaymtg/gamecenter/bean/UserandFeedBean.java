/*
 * Pairs one feed entry with one user record, each held in its own static nested class, in a
 * mutable container whose two fields start null until setFeed and setUser run. The nested UserBean
 * has the same 34 field names and types as the top-level UserBean, but it is a separate class.
 * Inside this file the simple name UserBean means the nested one, so values move between the two
 * only by copying field by field. FeedBean's own user field is an int, and no code links it to the
 * user held alongside it.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

/**
 * Neither setter copies its argument. An object obtained from a getter is the same one held here,
 * so changes made through it show up in this container.
 */
public class UserandFeedBean {

    /**
     * Null until setFeed runs, so a chained call such as getFeed().getTitle() throws
     * NullPointerException on an unfilled container.
     */
    private FeedBean feed;
    /**
     * Typed as the nested UserandFeedBean.UserBean because it shadows the top-level UserBean here.
     * Passing a top-level UserBean to setUser does not compile.
     */
    private UserBean user;

    public FeedBean getFeed() {
        return feed;
    }

    public UserBean getUser() {
        return user;
    }

    public void setFeed(FeedBean feed) {
        this.feed = feed;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static, so it can be built as new UserandFeedBean.FeedBean() without an outer instance. Its
     * 37 fields start at 0 or null and are independent of one another.
     */
    public static class FeedBean {

        private int id;
        private String title;
        private String style;
        /**
         * subject is an int and category is a String; the class never relates them.
         */
        private int subject;
        private String category;
        private String icon;
        private String description;
        private int created;
        private int reply;
        private int report;
        /**
         * user is an int, so getUser here returns a number, unlike the outer getUser, which
         * returns the nested UserBean. Nothing checks that this number matches that object's id.
         */
        private int user;
        /**
         * author and username are independent Strings; setting one never fills in the other.
         */
        private String author;
        private String username;
        private int broadcast;
        private int last;
        private String lastReviewer;
        private int pageview;
        /**
         * seed, seedTime, seedTop and seedTitle are separate fields with no derived link; setting
         * one leaves the others as they were.
         */
        private int seed;
        private int seedTime;
        private int seedTop;
        private String sourceID;
        private String seedTitle;
        /**
         * The four super fields are stored separately, so setting superId to 0 does not clear
         * superIcon, superTitle or superDesc.
         */
        private int superId;
        private String superIcon;
        private String superTitle;
        private String superDesc;
        private int visible;
        private int recommendCount;
        /**
         * up, down and recommendCount are stored as given rather than counted, so they can be
         * negative or inconsistent with each other; no setter adjusts them.
         */
        private int up;
        private int down;
        private int push;
        /**
         * showTitle is an int rather than a boolean, so any int is kept and the class interprets
         * none of them.
         */
        private int showTitle;
        /**
         * imgs is one String, not a collection, so the class offers no per-item access; any
         * structure inside the text is left to the caller.
         */
        private String imgs;
        private String clazz;
        private int subSize;
        /**
         * top and seedTop are different fields; setting one does not change the other.
         */
        private int top;
        private String remark;

        /**
         * FeedBean getters return fields exactly as stored, with no defaults substituted for null
         * or 0.
         */
        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStyle() {
            return style;
        }

        public int getSubject() {
            return subject;
        }

        public String getCategory() {
            return category;
        }

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public int getCreated() {
            return created;
        }

        public int getReply() {
            return reply;
        }

        public int getReport() {
            return report;
        }

        public int getUser() {
            return user;
        }

        public String getAuthor() {
            return author;
        }

        public String getUsername() {
            return username;
        }

        public int getBroadcast() {
            return broadcast;
        }

        public int getLast() {
            return last;
        }

        public String getLastReviewer() {
            return lastReviewer;
        }

        public int getPageview() {
            return pageview;
        }

        public int getSeed() {
            return seed;
        }

        public int getSeedTime() {
            return seedTime;
        }

        public int getSeedTop() {
            return seedTop;
        }

        public String getSourceID() {
            return sourceID;
        }

        public String getSeedTitle() {
            return seedTitle;
        }

        public int getSuperId() {
            return superId;
        }

        public String getSuperIcon() {
            return superIcon;
        }

        public String getSuperTitle() {
            return superTitle;
        }

        public String getSuperDesc() {
            return superDesc;
        }

        public int getVisible() {
            return visible;
        }

        public int getRecommendCount() {
            return recommendCount;
        }

        public int getUp() {
            return up;
        }

        public int getDown() {
            return down;
        }

        public int getPush() {
            return push;
        }

        public int getShowTitle() {
            return showTitle;
        }

        public String getImgs() {
            return imgs;
        }

        public String getClazz() {
            return clazz;
        }

        public int getSubSize() {
            return subSize;
        }

        public int getTop() {
            return top;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * FeedBean setters assign directly with no checks, so null, empty or negative values are
         * kept.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public void setReport(int report) {
            this.report = report;
        }

        /**
         * Takes an int, matching getUser in this class, and has no connection to
         * UserandFeedBean.setUser, which takes a UserBean object.
         */
        public void setUser(int user) {
            this.user = user;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setBroadcast(int broadcast) {
            this.broadcast = broadcast;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public void setLastReviewer(String lastReviewer) {
            this.lastReviewer = lastReviewer;
        }

        public void setPageview(int pageview) {
            this.pageview = pageview;
        }

        public void setSeed(int seed) {
            this.seed = seed;
        }

        public void setSeedTime(int seedTime) {
            this.seedTime = seedTime;
        }

        public void setSeedTop(int seedTop) {
            this.seedTop = seedTop;
        }

        public void setSourceID(String sourceID) {
            this.sourceID = sourceID;
        }

        public void setSeedTitle(String seedTitle) {
            this.seedTitle = seedTitle;
        }

        public void setSuperId(int superId) {
            this.superId = superId;
        }

        public void setSuperIcon(String superIcon) {
            this.superIcon = superIcon;
        }

        public void setSuperTitle(String superTitle) {
            this.superTitle = superTitle;
        }

        public void setSuperDesc(String superDesc) {
            this.superDesc = superDesc;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public void setRecommendCount(int recommendCount) {
            this.recommendCount = recommendCount;
        }

        public void setUp(int up) {
            this.up = up;
        }

        public void setDown(int down) {
            this.down = down;
        }

        public void setPush(int push) {
            this.push = push;
        }

        public void setShowTitle(int showTitle) {
            this.showTitle = showTitle;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public void setSubSize(int subSize) {
            this.subSize = subSize;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Static, so it is created as new UserandFeedBean.UserBean(). Its fields start at 0 or null,
     * and no constructor or method here copies to or from the top-level UserBean.
     */
    public static class UserBean {

        private int id;
        private int userKey;
        private String username;
        private int credits;
        private int status;
        private int created;
        private int last;
        /**
         * background and its accessors sit among the field declarations; since no field has an
         * initializer, source order changes nothing at runtime.
         */
        private String background;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        /**
         * These fields mirror the top-level UserBean one for one. A field added to either class is
         * not added to the other, and after that, copying between them silently drops it.
         */
        private String description;
        private String head;
        private String badge;
        private String qq;
        private String wechat;
        private String weibo;
        private String phone;
        private String email;
        private int bind;
        private String remark;
        private int reg;
        private int userEvent;
        private int friendCount;
        private int userGroup;
        private int fans;
        private int follow;
        private int emailStatus;
        private int phoneStatus;
        private int msgCount;
        private int postCount;
        private int viplimit;
        private int contractAuthor;
        private int fire;
        private String managerName;
        private int isManager;
        private String channel;


        /**
         * Getters return stored values unchanged; Strings never set come back null.
         */
        public int getId() {
            return id;
        }

        public int getUserKey() {
            return userKey;
        }

        public String getUsername() {
            return username;
        }

        public int getCredits() {
            return credits;
        }

        public int getStatus() {
            return status;
        }

        public int getCreated() {
            return created;
        }

        public int getLast() {
            return last;
        }

        public String getDescription() {
            return description;
        }

        public String getHead() {
            return head;
        }

        public String getBadge() {
            return badge;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public String getWeibo() {
            return weibo;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public int getBind() {
            return bind;
        }

        public String getRemark() {
            return remark;
        }

        public int getReg() {
            return reg;
        }

        public int getUserEvent() {
            return userEvent;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public int getUserGroup() {
            return userGroup;
        }

        public int getFans() {
            return fans;
        }

        public int getFollow() {
            return follow;
        }

        public int getEmailStatus() {
            return emailStatus;
        }

        public int getPhoneStatus() {
            return phoneStatus;
        }

        public int getMsgCount() {
            return msgCount;
        }

        public int getPostCount() {
            return postCount;
        }

        public int getViplimit() {
            return viplimit;
        }

        public int getContractAuthor() {
            return contractAuthor;
        }

        public int getFire() {
            return fire;
        }

        public String getManagerName() {
            return managerName;
        }

        public int getIsManager() {
            return isManager;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * Setters store the argument as given, with no validation or normalisation.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setUserKey(int userKey) {
            this.userKey = userKey;
        }

        public void setUsername(String username) {
            this.username = username;
        }


        public void setCredits(int credits) {
            this.credits = credits;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public void setUserEvent(int userEvent) {
            this.userEvent = userEvent;
        }

        public void setFriendCount(int friendCount) {
            this.friendCount = friendCount;
        }

        public void setUserGroup(int userGroup) {
            this.userGroup = userGroup;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setEmailStatus(int emailStatus) {
            this.emailStatus = emailStatus;
        }

        public void setPhoneStatus(int phoneStatus) {
            this.phoneStatus = phoneStatus;
        }

        public void setMsgCount(int msgCount) {
            this.msgCount = msgCount;
        }

        public void setPostCount(int postCount) {
            this.postCount = postCount;
        }

        public void setViplimit(int viplimit) {
            this.viplimit = viplimit;
        }

        public void setContractAuthor(int contractAuthor) {
            this.contractAuthor = contractAuthor;
        }

        public void setFire(int fire) {
            this.fire = fire;
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }

        public void setIsManager(int isManager) {
            this.isManager = isManager;
        }

        /**
         * Overwrites the previous channel with whatever is passed, including null.
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

    }
}
