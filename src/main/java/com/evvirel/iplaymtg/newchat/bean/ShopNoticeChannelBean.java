/*
 * Describes one notice channel entry: a type code, a nickname, an avatar, a reply time, the last
 * content as plain text with its own type code, and an is_read value. Every field is a plain
 * stored value with no checks; the ints default to 0 and the strings to null.
 */
package com.evvirel.iplaymtg.newchat.bean;

public class ShopNoticeChannelBean {
    private int type;
    private String nickname;
    private String avatar;
    private int replied_at;
    /**
     * A plain string, unlike the ChatContent used by ShopKefuChatBean; last_type carries its type
     * code separately.
     */
    private String last_content;
    private int last_type;
    /**
     * An int, not a boolean; any value is stored exactly as given.
     */
    private int is_read;

    public String getAvatar() {
        return avatar;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getLast_content() {
        return last_content;
    }

    public int getLast_type() {
        return last_type;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReplied_at() {
        return replied_at;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setLast_content(String last_content) {
        this.last_content = last_content;
    }

    public void setLast_type(int last_type) {
        this.last_type = last_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReplied_at(int replied_at) {
        this.replied_at = replied_at;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field, and a null string appears quoted as 'null'.
        return "ShopNoticeChannelBean{" +
                "type=" + type +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", replied_at=" + replied_at +
                ", last_content='" + last_content + '\'' +
                ", last_type=" + last_type +
                ", is_read=" + is_read +
                '}';
    }
}
