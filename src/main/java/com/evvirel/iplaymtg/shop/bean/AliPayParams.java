/*
 * Wraps one params string that is read through getParams and printed by toString; no method here
 * sets it.
 */
package com.evvirel.iplaymtg.shop.bean;

public class AliPayParams {

    private String params;

    public String getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "AliPayParams{" +
                "params='" + params + '\'' +
                '}';
    }
}
