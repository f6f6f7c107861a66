/*
 * Holds one chat message: int ids for chat, user and friend, text content and type, media paths,
 * URLs and size, optional image, shop goods and shop order beans, and a send status. The three
 * public constants give the values meant for msg_status, but setMsg_status accepts any int. All
 * accessors store and return values as given.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import com.evvirel.iplaymtg.chat.beans.ImageChatBean;
import com.evvirel.iplaymtg.newchat.bean.ShopGoodBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderBean;

public class MsgBean {
    private int chat_id;
    /**
     * A long, so it can hold values beyond the int range used by the other numbers here.
     */
    private long created;
    private String content;
    private String type;
    private String cover_url;
    /**
     * client_chat_id is a String while chat_id is an int, so the two are held separately and never
     * converted here.
     */
    private String client_chat_id;
    private String video_path;
    private String video_url;
    private int friend;
    /**
     * The field and its accessors all use the spelling heigth, so code that looks them up by name
     * must use it too.
     */
    private int heigth;
    private int id;
    private int user;
    private int visible;
    private int width;
    /**
     * chatBean, shopGoodBean and shopOrderBean start null; their getters return the stored
     * reference, so callers must handle null.
     */
    private ImageChatBean chatBean;

    private ShopGoodBean shopGoodBean;
    private ShopOrderBean shopOrderBean;

    /**
     * SEND_OK is 0, the same as an int field's default, so a new MsgBean whose status was never
     * set reads as SEND_OK.
     */
    public static final int SEND_OK = 0;
    public static final int SENDING = 1;
    public static final int SEND_ERR = 2;
    /**
     * Not limited to the three constants; for example, setMsg_status(5) is stored and returned as
     * 5.
     */
    private int msg_status;


    public ImageChatBean getChatBean() {
        return chatBean;
    }

    public int getChat_id() {
        return chat_id;
    }

    public String getClient_chat_id() {
        return client_chat_id;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public long getCreated() {
        return created;
    }

    public int getFriend() {
        return friend;
    }

    public int getHeigth() {
        return heigth;
    }

    public int getId() {
        return id;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public ShopGoodBean getShopGoodBean() {
        return shopGoodBean;
    }

    public ShopOrderBean getShopOrderBean() {
        return shopOrderBean;
    }

    public String getType() {
        return type;
    }

    public int getUser() {
        return user;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getVisible() {
        return visible;
    }

    public int getWidth() {
        return width;
    }

    public void setChatBean(ImageChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public void setClient_chat_id(String client_chat_id) {
        this.client_chat_id = client_chat_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setHeigth(int heigth) {
        this.heigth = heigth;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public void setShopGoodBean(ShopGoodBean shopGoodBean) {
        this.shopGoodBean = shopGoodBean;
    }

    public void setShopOrderBean(ShopOrderBean shopOrderBean) {
        this.shopOrderBean = shopOrderBean;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
