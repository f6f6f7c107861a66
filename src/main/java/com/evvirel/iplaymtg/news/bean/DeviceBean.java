package com.evvirel.iplaymtg.news.bean;

/**
 * Reply of the server to the device report; on success the post screen stores "seedsToService".
 */
public class DeviceBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
