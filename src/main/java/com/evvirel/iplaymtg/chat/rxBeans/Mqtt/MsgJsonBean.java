/*
 * Holds a ChatBean and a MsgBean together with an oldId, a message string and a success flag.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

public class MsgJsonBean {
    private ChatBean chat;
    private MsgBean im_msg;
    private String msg;
    /**
     * An int that reads 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int oldId;
    private boolean success;

    public ChatBean getChat() {
        return chat;
    }

    public MsgBean getIm_msg() {
        return im_msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getOldId() {
        return oldId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setChat(ChatBean chat) {
        this.chat = chat;
    }

    public void setIm_msg(MsgBean im_msg) {
        this.im_msg = im_msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
