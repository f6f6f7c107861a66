/*
 * Wraps one description string, given at construction and kept in a public field that callers may
 * reassign.
 */
package com.evvirel.iplaymtg.user.bean;

public class UserSignatureBean {
    public String description;

    public UserSignatureBean(String description) {
        this.description = description;
    }
}
