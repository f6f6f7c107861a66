/*
 * Holds one chat's record: the two sides' ids, names and image strings, the last message's content
 * and type, counters and several int flags. Every field has a getter and setter that store the
 * value as given, with no range or null checks. toString lists all seventeen fields, so a
 * ChatsBean that embeds this bean prints it in full.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

public class ChatBean {
    /**
     * black, top and visible are plain ints with no constants or checks, so any int is accepted;
     * unset they read 0.
     */
    private int black;
    private int chat_id;
    /**
     * created and last are the only long fields here; the other numbers are int, so values past
     * Integer.MAX_VALUE fit only in these two.
     */
    private long created;
    private int friend;
    private String friend_img;
    private String friend_name;
    private int id;
    private long last;
    private String last_content;
    /**
     * Starts as an empty string rather than null, so getLast_type can be compared without a null
     * check until setLast_type is given null; every other String field starts null.
     */
    private String last_type = "";
    private int new_size;
    private int top;
    private int total;
    private int user;
    private String user_img;
    private String user_name;
    private int visible;

    public int getBlack() {
        return black;
    }

    public int getChat_id() {
        return chat_id;
    }

    public long getCreated() {
        return created;
    }

    public int getFriend() {
        return friend;
    }

    public String getFriend_img() {
        return friend_img;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public int getId() {
        return id;
    }

    public long getLast() {
        return last;
    }

    public String getLast_content() {
        return last_content;
    }

    public String getLast_type() {
        return last_type;
    }

    public int getNew_size() {
        return new_size;
    }

    public int getTop() {
        return top;
    }

    public int getTotal() {
        return total;
    }

    public int getUser() {
        return user;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getVisible() {
        return visible;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setFriend_img(String friend_img) {
        this.friend_img = friend_img;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public void setLast_content(String last_content) {
        this.last_content = last_content;
    }

    public void setLast_type(String last_type) {
        this.last_type = last_type;
    }

    public void setNew_size(int new_size) {
        this.new_size = new_size;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Builds one line with string fields wrapped in single quotes and numbers bare; a null string
     * prints as the word null inside the quotes, for example friend_name='null', so the quotes do
     * not prove a value was set.
     */
    @Override
    public String toString() {
        return "ChatBean{" +
                "black=" + black +
                ", chat_id=" + chat_id +
                ", created=" + created +
                ", friend=" + friend +
                ", friend_img='" + friend_img + '\'' +
                ", friend_name='" + friend_name + '\'' +
                ", id=" + id +
                ", last=" + last +
                ", last_content='" + last_content + '\'' +
                ", last_type='" + last_type + '\'' +
                ", new_size=" + new_size +
                ", top=" + top +
                ", total=" + total +
                ", user=" + user +
                ", user_img='" + user_img + '\'' +
                ", user_name='" + user_name + '\'' +
                ", visible=" + visible +
                '}';
    }
}
