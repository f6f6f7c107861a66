/*
 * Plain holder whose fields are set only through setters, with no checks; created is an int,
 * unlike the long in UserNewImMsgBean, and stays 0 when unset.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

/**
 * An im_notify_common notice.
 */
public class BaseNotifyBean {
    private String title;
    private String content;
    private int created;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

}
