/*
 * One past message in a shop chat history: a record id, a content type code, a creation time, the
 * text, the sender and optional attributes. Unlike DownMsgBean it has no recipient, dialog id or
 * client id. ShopHistoryChatListBean holds a list of these.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ShopHistoryChatBean {
    private int record_id;
    private int content_type;
    private int created_at;
    private String content;

    private ChatUser user;

    /**
     * Set separately from content and null when never set.
     */
    private ContentAttrBean content_attr;

    public String getContent() {
        return content;
    }

    public ContentAttrBean getContent_attr() {
        return content_attr;
    }

    public int getContent_type() {
        return content_type;
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getRecord_id() {
        return record_id;
    }

    public ChatUser getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_attr(ContentAttrBean content_attr) {
        this.content_attr = content_attr;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setUser(ChatUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Prints record_id, user, content, content_type and created_at but leaves content_attr
        // out, so printed history entries never show the video, order or good extras.
        return "ShopHistoryChatBean{" +
                "record_id=" + record_id +
                ", user=" + user +
                ", content='" + content + '\'' +
                ", content_type=" + content_type +
                ", created_at=" + created_at +
                '}';
    }
}
