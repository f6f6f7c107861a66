package com.evvirel.iplaymtg.news.bean;

/**
 * Response for one live room. live stays null when it was never set.
 */
public class OneLiveJson {
    private String msg;
    private LiveBean live;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public LiveBean getLive() {
        return live;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
