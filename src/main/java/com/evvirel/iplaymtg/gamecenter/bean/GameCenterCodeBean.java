/*
 * Holds a code string and an open flag. The two-argument constructor sets both; the one-argument
 * constructor sets only the code and leaves isopen false.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

public class GameCenterCodeBean {
    private String code;
    private boolean isopen;

    public GameCenterCodeBean(String code, boolean isopen) {
        this.code = code;
        this.isopen = isopen;
    }

    public String getCode() {
        return code;
    }

    /**
     * The boolean field is named isopen, so its getter becomes isIsopen.
     */
    public boolean isIsopen() {
        return isopen;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public GameCenterCodeBean(String code) {
        this.code = code;
    }
}
