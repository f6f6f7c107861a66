/*
 * Holds a success flag, a message and an access string.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

public class SendCodeJson {
    private boolean success;
    /**
     * Filled from a string resource through MyApplication's context when the object is built, so
     * that context must be available at construction; a later setMsg replaces the value.
     */
    private String msg = MyApplication.getContext().getString(R.string.accredit_get_error);
    private String access;

    public String getAccess() {
        return access;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
