package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * Reply of the image upload (file/upload/img2): whether it worked, a message, and the URLs of
 * the stored images in upload order.
 */
public class UpImageToService {
    private boolean success;
    private String msg;
    private List<String> urls;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
