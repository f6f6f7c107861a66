/*
 * Holds five string parameters (platform, preid, traditional, udid and userId) with plain
 * accessors and a toString for display.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class PostParam {
    private String platform;
    private String preid;
    private String traditional;
    private String udid;
    private String userId;

    public String getPlatform() {
        return platform;
    }

    public String getPreid() {
        return preid;
    }

    public String getTraditional() {
        return traditional;
    }

    public String getUdid() {
        return udid;
    }

    public String getUserId() {
        return userId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public void setTraditional(String traditional) {
        this.traditional = traditional;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds text such as PostParam{preid='a', udid='b', platform='c', traditional='d',
        // userId='e'}, listing fields in a different order from their declarations. A null field
        // prints as null inside the quotes.
        return "PostParam{" +
                "preid='" + preid + '\'' +
                ", udid='" + udid + '\'' +
                ", platform='" + platform + '\'' +
                ", traditional='" + traditional + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
