/*
 * Groups a user id, client id and app id into one value object. The constructor sets all three at
 * once, and each can be replaced later through its setter with no validation or null check.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class CodJson {

    private String userId;

    private String clientId;
    private String appId;

    public CodJson(String userId, String clientId, String appId) {
        this.userId = userId;
        this.clientId = clientId;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
