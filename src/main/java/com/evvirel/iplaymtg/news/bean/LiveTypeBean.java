/*
 * Describes one live category with its type strings, platform name and url, plus a selection flag
 * that starts false.
 */
package com.evvirel.iplaymtg.news.bean;

public class LiveTypeBean {

    private String liveType;
    private String platformName;
    /**
     * A per-item success flag, separate from the one in LiveTypeJson.
     */
    private boolean success;
    private String type;
    private String url;
    /**
     * The accessors are isSeletor and setSeletor, so bean tools see a property named seletor.
     */
    private boolean isSeletor = false;

    public String getLiveType() {
        return liveType;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSeletor() {
        return isSeletor;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setSeletor(boolean seletor) {
        isSeletor = seletor;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
