/*
 * Holds one editable record of ids, text, tag strings and flags, can be serialized, and serves
 * DraftCommonInterface for nativeid, selection and id. Eight ints start at -1 and the other four
 * at 0. Among the Strings, only commentName and deckBean start non-null. Selection lives in the
 * public isSelect field, which isSelect(), isIsSelect(), setSelect and setIsSelect all read or
 * write. Time is stored either as seconds directly or as seconds derived from milliseconds through
 * the long overload of setTime.
 */
package com.evvirel.iplaymtg.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and instances serialized before the change fail to read
 * back with InvalidClassException.
 */
public class UserDraftBean implements Serializable, DraftCommonInterface {
    /**
     * This int, the next six and module all start at -1, so -1 reads back from any of them that no
     * setter has touched, while 0 is an ordinary stored value.
     */
    private int nativeid = -1;
    private int userid = -1;
    private int articleid = -1;
    private int type = -1;
    private int commentid = -1;
    private int superId = -1;
    private int time = -1;
    private String come;
    /**
     * This field is public, so code can also write it directly. Every selection accessor in this
     * class goes through this one field.
     */
    public boolean isSelect = false;
    private String title;
    /**
     * Starts non-null, as deckBean does, so calling a String method on either won't throw
     * NullPointerException until a setter stores null.
     */
    private String commentName = "";
    private int module = -1;
    private String rsTagIds;
    private String tags;
    private String redPoint;
    private String bluePoint;
    /**
     * Set explicitly to 0, the same value isqaa, isanonymous and clazz get by default, so for
     * these four ints 0 is the unset value.
     */
    private int isVote = 0;
    private String content;
    private String code;
    private String remark;
    private int isqaa;
    private String atUsers;
    private int isanonymous;
    private int clazz;
    private String deckBean = "";
    private String game;
    private String videoPath;

    public UserDraftBean() {
    }

    public int getArticleid() {
        return articleid;
    }

    public String getAtUsers() {
        return atUsers;
    }

    public String getBluePoint() {
        return bluePoint;
    }

    public int getClazz() {
        return clazz;
    }

    public String getCode() {
        return code;
    }

    public String getCome() {
        return come;
    }

    public String getCommentName() {
        return commentName;
    }

    public int getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getDeckBean() {
        return deckBean;
    }

    public String getGame() {
        return game;
    }

    public int getIsVote() {
        return isVote;
    }

    public int getIsanonymous() {
        return isanonymous;
    }

    public int getIsqaa() {
        return isqaa;
    }

    public int getModule() {
        return module;
    }

    @Override
    public int getNativeid() {
        return nativeid;
    }

    public String getRedPoint() {
        return redPoint;
    }

    public String getRemark() {
        return remark;
    }

    public String getRsTagIds() {
        return rsTagIds;
    }

    public int getSuperId() {
        return superId;
    }

    public String getTags() {
        return tags;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUserid() {
        return userid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public void setBluePoint(String bluePoint) {
        this.bluePoint = bluePoint;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCome(String come) {
        this.come = come;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeckBean(String deckBean) {
        this.deckBean = deckBean;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    public void setIsanonymous(int isanonymous) {
        this.isanonymous = isanonymous;
    }

    public void setIsqaa(int isqaa) {
        this.isqaa = isqaa;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public void setNativeid(int nativeid) {
        this.nativeid = nativeid;
    }

    public void setRedPoint(String redPoint) {
        this.redPoint = redPoint;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRsTagIds(String rsTagIds) {
        this.rsTagIds = rsTagIds;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSuperId(int superId) {
        this.superId = superId;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Prints all 27 fields in declaration order, with Strings in single quotes, so a null String
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserDraftBean{" +
                "nativeid=" + nativeid +
                ", userid=" + userid +
                ", articleid=" + articleid +
                ", type=" + type +
                ", commentid=" + commentid +
                ", superId=" + superId +
                ", time=" + time +
                ", come='" + come + '\'' +
                ", isSelect=" + isSelect +
                ", title='" + title + '\'' +
                ", commentName='" + commentName + '\'' +
                ", module=" + module +
                ", rsTagIds='" + rsTagIds + '\'' +
                ", tags='" + tags + '\'' +
                ", redPoint='" + redPoint + '\'' +
                ", bluePoint='" + bluePoint + '\'' +
                ", isVote=" + isVote +
                ", content='" + content + '\'' +
                ", code='" + code + '\'' +
                ", remark='" + remark + '\'' +
                ", isqaa=" + isqaa +
                ", atUsers='" + atUsers + '\'' +
                ", isanonymous=" + isanonymous +
                ", clazz=" + clazz +
                ", deckBean='" + deckBean + '\'' +
                ", game='" + game + '\'' +
                ", videoPath='" + videoPath + '\'' +
                '}';
    }

    /**
     * Returns the same field as isSelect(); this name is the one the interface declares.
     */
    @Override
    public boolean isIsSelect() {
        return isSelect;
    }

    /**
     * Overloads setTime(int). A long argument selects this version and an int argument selects the
     * other. The milliseconds are stored as whole seconds.
     */
    public void setTime(long timeInMillis) {
    // Divides before casting, and integer division truncates toward zero: 2,999 ms stores 2 and
    // -1,500 ms stores -1. Quotients above 2,147,483,647 wrap when cast to int.
    time=(int)(timeInMillis / 1000);
    }

    /**
     * Returns the constant 0 for every instance without reading any field; the record's own number
     * is available through getNativeid.
     */
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setIsSelect(boolean isSelected) {
        isSelect = isSelected;
    }
}
