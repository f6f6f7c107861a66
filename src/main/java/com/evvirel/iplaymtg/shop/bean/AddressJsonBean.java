package com.evvirel.iplaymtg.shop.bean;

/**
 * Reply of an address create, edit or delete: whether it succeeded and the server's message.
 */
public class AddressJsonBean {

    private boolean success;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
