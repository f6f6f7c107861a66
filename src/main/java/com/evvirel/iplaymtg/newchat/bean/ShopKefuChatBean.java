/*
 * One entry in a list of chat conversations: an id, is_read and is_top values, a reply time, a
 * dialog id, the other user, and the last content as a ChatContent. Every field is a plain stored
 * value; no setter checks its input.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ShopKefuChatBean {
    private int id;
    /**
     * Kept as an int, not a boolean, so any value passes through unchanged and its meaning is left
     * to callers.
     */
    private int is_read;
    private int replied_at;
    private String dialog_id;
    /**
     * Gets the same int treatment as is_read.
     */
    private int is_top;

    private ChatUser to_user;

    /**
     * A ChatContent object, whereas ShopNoticeChannelBean keeps its last_content as a plain
     * String.
     */
    private ChatContent last_content;

    public String getDialog_id() {
        return dialog_id;
    }

    public int getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getIs_top() {
        return is_top;
    }

    public ChatContent getLast_content() {
        return last_content;
    }

    public int getReplied_at() {
        return replied_at;
    }

    public ChatUser getTo_user() {
        return to_user;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setLast_content(ChatContent last_content) {
        this.last_content = last_content;
    }

    public void setReplied_at(int replied_at) {
        this.replied_at = replied_at;
    }

    public void setTo_user(ChatUser to_user) {
        this.to_user = to_user;
    }

    @Override
    public String toString() {
        return "ShopKefuChatBean{" +
                "id=" + id +
                ", is_read=" + is_read +
                ", to_user=" + to_user +
                ", last_content=" + last_content +
                ", replied_at=" + replied_at +
                ", dialog_id='" + dialog_id + '\'' +
                ", is_top=" + is_top +
                '}';
    }
}
