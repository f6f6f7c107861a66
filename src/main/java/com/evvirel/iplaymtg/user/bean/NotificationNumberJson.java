/*
 * Holds five int counts, one for messages and one each for like, system, comment and at notices;
 * each stays 0 until its setter runs, and no setter checks the value.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

public class NotificationNumberJson extends BaseBean {

    private int msg_num;
    private int notice_likes_num;
    private int notice_system_num;
    private int notice_comments_num;
    private int notice_ats_num;

    /**
     * No total is kept, so a caller that wants the sum adds the five getters; for example, 2
     * messages plus 3 comment notices gives 5.
     */
    public int getMsg_num() {
        return msg_num;
    }

    public int getNotice_ats_num() {
        return notice_ats_num;
    }

    public int getNotice_comments_num() {
        return notice_comments_num;
    }

    public int getNotice_likes_num() {
        return notice_likes_num;
    }

    public int getNotice_system_num() {
        return notice_system_num;
    }

    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }

    public void setNotice_ats_num(int notice_ats_num) {
        this.notice_ats_num = notice_ats_num;
    }

    public void setNotice_comments_num(int notice_comments_num) {
        this.notice_comments_num = notice_comments_num;
    }

    public void setNotice_likes_num(int notice_likes_num) {
        this.notice_likes_num = notice_likes_num;
    }

    public void setNotice_system_num(int notice_system_num) {
        this.notice_system_num = notice_system_num;
    }
}
