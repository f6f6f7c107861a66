/*
 * Wraps one token string, which the constructor sets and which stays a public, mutable field.
 */
package com.evvirel.iplaymtg.common.bean;

public class RefreshTokenBean {
    public RefreshTokenBean(String token) {
        this.token = token;
    }

    public String token;
}
