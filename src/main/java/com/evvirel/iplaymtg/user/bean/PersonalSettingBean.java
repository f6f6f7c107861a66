/*
 * Stores seven int settings for a user, each starting at 1 in a new instance, and implements
 * Serializable so it can be written to object streams or passed where Serializable is required.
 */
package com.evvirel.iplaymtg.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class PersonalSettingBean implements Serializable {
    /**
     * is_comment : 1
     * is_like : 1
     * at_notice : 1
     * system_notice : 1
     */

    private int is_comment = 1;
    private int is_like = 1;
    private int at_notice = 1;
    private int system_notice = 1;

    /**
     * Three more settings outside the documented block, which also start at 1; the setters accept
     * any int, so nothing limits the values to 0 or 1.
     */
    private int show_remark = 1;
    private int usermsg_notice = 1;
    private int close_recommend = 1;

    public int getAt_notice() {
        return at_notice;
    }

    public int getClose_recommend() {
        return close_recommend;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getShow_remark() {
        return show_remark;
    }

    public int getSystem_notice() {
        return system_notice;
    }

    public int getUsermsg_notice() {
        return usermsg_notice;
    }

    public void setAt_notice(int at_notice) {
        this.at_notice = at_notice;
    }

    public void setClose_recommend(int close_recommend) {
        this.close_recommend = close_recommend;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setShow_remark(int show_remark) {
        this.show_remark = show_remark;
    }

    public void setSystem_notice(int system_notice) {
        this.system_notice = system_notice;
    }

    public void setUsermsg_notice(int usermsg_notice) {
        this.usermsg_notice = usermsg_notice;
    }

}
