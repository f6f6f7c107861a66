/*
 * Holds a settings response: a success flag, a message, and the setting as one string; msg and
 * setting are null until set.
 */
package com.evvirel.iplaymtg.chat.beans;

public class SysSettingJson {

    private boolean success;
    private String msg;
    private String setting;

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

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

}
