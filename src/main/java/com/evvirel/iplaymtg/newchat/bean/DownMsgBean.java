/*
 * Describes one chat message as it is delivered down to the client: list and record ids, a content
 * type code, a creation time, text content, a dialog id and a client-side id, plus sender,
 * recipient and optional attributes. WsDownDataMsgBean wraps it with an event_id. The getters
 * return the stored objects themselves, so changing a returned ChatUser or ContentAttrBean also
 * changes this message.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class DownMsgBean {
    private int chat_list_id;
    private int record_id;
    private int content_type;
    /**
     * Stored as an int and kept exactly as given; it reads 0 when never set.
     */
    private int created_at;
    private String content;
    private String dialog_id;
    private String client_chat_id;

    /**
     * Sender. The to_user field below holds the recipient; both are full ChatUser objects, unlike
     * the plain int to_user of UpMsgBean.
     */
    private ChatUser user;

    private ChatUser to_user;

    /**
     * Null when never set, so check it before reading the video cover, order or good.
     */
    private ContentAttrBean content_attr;

    public int getChat_list_id() {
        return chat_list_id;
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

    public String getClient_chat_id() {
        return client_chat_id;
    }

    public String getContent() {
        return content;
    }

    public ContentAttrBean getContent_attr() {
        return content_attr;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public ChatUser getTo_user() {
        return to_user;
    }

    public ChatUser getUser() {
        return user;
    }

    public void setChat_list_id(int chat_list_id) {
        this.chat_list_id = chat_list_id;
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

    public void setClient_chat_id(String client_chat_id) {
        this.client_chat_id = client_chat_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_attr(ContentAttrBean content_attr) {
        this.content_attr = content_attr;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public void setTo_user(ChatUser to_user) {
        this.to_user = to_user;
    }

    public void setUser(ChatUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Prints every field and nests the toString output of user, to_user and content_attr.
        return "DownMsgBean{" +
                "chat_list_id=" + chat_list_id +
                ", user=" + user +
                ", to_user=" + to_user +
                ", dialog_id='" + dialog_id + '\'' +
                ", record_id=" + record_id +
                ", content='" + content + '\'' +
                ", content_type=" + content_type +
                ", created_at=" + created_at +
                ", client_chat_id='" + client_chat_id + '\'' +
                ", content_attr=" + content_attr +
                '}';
    }
}
