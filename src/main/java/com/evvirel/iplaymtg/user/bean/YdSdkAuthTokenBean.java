/*
 * Holds an openid and a nickname behind plain accessors, with a toString that lists both.
 */
package com.evvirel.iplaymtg.user.bean;

public class YdSdkAuthTokenBean {

    private String openid;
    
    private String nickname;//玩家在游戏平台上的昵称

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Quotes nickname but not openid, so a null openid prints as a bare null.
     */
    @Override
    public String toString() {
        return "YdSdkAuthTokenBean{" +
                "openid=" + openid +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
