package com.evvirel.iplaymtg.chat.rxBeans.user;

/**
 * The newest private message shown on the personal page: who sent it, its text and when.
 */
public class UserNewImMsgBean {

    private int uid;
    private String content;
    private long created;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
