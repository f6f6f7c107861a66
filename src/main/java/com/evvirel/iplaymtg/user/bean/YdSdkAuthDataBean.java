/*
 * Holds a game name, a nickname and an avatar address, each behind a plain getter and setter, and
 * formats all three in toString.
 */
package com.evvirel.iplaymtg.user.bean;

public class YdSdkAuthDataBean {
    
    private String game_name;//游戏名称
    
    private String nickname;//用户昵称
    
    private String avatar;//用户头像URL地址

    public String getAvatar() {
        return avatar;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Wraps each value in single quotes; a null field prints as 'null', because string
     * concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "YdSdkAuthDataBean{" +
                "game_name='" + game_name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
