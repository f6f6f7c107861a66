/*
 * Models a rich-post draft with title, author details, contents, images, cover, and version and
 * time fields. It implements DraftCommonInterface through the methods marked @Override (getId,
 * isIsSelect, setIsSelect and getNativeid); the rest are plain accessors with no checks.
 */
package com.evvirel.iplaymtg.user.bean;

public class RichDraftBean implements DraftCommonInterface {

    /**
     * This public flag is also read and written by isIsSelect and setIsSelect; it starts false, so
     * a new draft is unselected.
     */
    public boolean isSelect = false;
    private int id;
    private int post_id;
    /**
     * title starts empty rather than null, so getTitle on a new draft returns a non-null string;
     * the other string fields start null.
     */
    private String title = "";
    private int userId;
    private String username;
    private String userhead;
    private String userbadge;
    private int typee;
    private int created;
    private int version;
    private int visible;
    private String imgs;
    private String simpleContent;
    /**
     * contents and simpleContent are stored separately, and neither setter derives one from the
     * other.
     */
    private String contents;
    /**
     * rewardable, like visible, is an int with no range check, so any value that is set comes back
     * unchanged.
     */
    private int rewardable;
    private String introduction;
    private String cover;
    private String atUsers;

    /**
     * created_at and post_type are kept beside created and typee as separate fields; setting one
     * of a pair leaves the other unchanged.
     */
    private int created_at;
    private int post_type;

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public String getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    @Override
    public int getId() {
        return post_id;

    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;

    }

    @Override
    public boolean isIsSelect() {
        return isSelect;
    }

    @Override
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public String getUserbadge() {
        return userbadge;
    }

    public void setUserbadge(String userbadge) {
        this.userbadge = userbadge;
    }

    public int getTypee() {
        return typee;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public int getRewardable() {
        return rewardable;
    }

    public void setRewardable(int rewardable) {
        this.rewardable = rewardable;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public int getNativeid() {
        return 0;
    }
}
