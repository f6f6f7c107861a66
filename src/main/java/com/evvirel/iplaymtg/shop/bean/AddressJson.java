/*
 * A read-only reply with no setters, so success, msg and address keep false, null and null unless
 * they are written directly.
 */
package com.evvirel.iplaymtg.shop.bean;

/**
 * Reply with the user's default address.
 */
public class AddressJson {
    private boolean success;
    private String msg;
    private AddressBean address;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public AddressBean getAddress() {
        return address;
    }
}
