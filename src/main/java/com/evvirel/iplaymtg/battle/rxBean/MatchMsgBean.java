/*
 * One chat message in a match group chat. It covers text, @-mentions, sender details, an optional
 * image (URL, width, height and an ImageChatBean used when sending) and a local delivery status.
 * The three int constants are the values msg_status takes. The class itself never changes
 * msg_status; only setMsg_status does.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.chat.beans.ImageChatBean;

public class MatchMsgBean {

    public static final int SENDING = 1;//正在发送
    /**
     * Equals the default value of msg_status, so a new bean reads as already sent until
     * setMsg_status(SENDING) is called.
     */
    public static final int SEND_OK = 0;
    public static final int SEND_ERR = 2;


    //用于发送图片的数据bean
    private ImageChatBean chatBean;


    private int userId;
    /**
     * msg and atUserIds start as empty strings, so their getters return "" rather than null unless
     * a setter passes null.
     */
    private String msg = "";
    private String atUserIds = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type and content are both free strings, and the class does not tie type to which of msg,
     * content or url is filled.
     */
    private String type;
    private String content;
    private String userName;
    private String userHead;
    private int id;
    private int groupChatId;
    private int visible;
    private int created;
    private int userKey;
    /**
     * Takes the values SENDING, SEND_OK and SEND_ERR, but the field accepts any int and nothing
     * here rejects other values.
     */
    private int msg_status;//0->已发送, 1->正在发送, 2->发送失败
    private int managerId;

    public ImageChatBean getChatBean() {
        return chatBean;
    }

    public void setChatBean(ImageChatBean chatBean) {
        this.chatBean = chatBean;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * url, width and height describe an image message; width and height read 0 when no image data
     * was set.
     */
    private String url;

    private int width;
    private int height;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }



    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public int getUserKey() {
        return userKey;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(int groupChatId) {
        this.groupChatId = groupChatId;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getManagerId() {
        return managerId;
    }

    public void setManagerId(int managerId) {
        this.managerId = managerId;
    }
}
