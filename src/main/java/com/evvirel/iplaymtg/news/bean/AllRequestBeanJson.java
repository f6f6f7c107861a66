/*
 * Read-only result that holds a success flag and a message; no setters exist.
 */
package com.evvirel.iplaymtg.news.bean;

public class AllRequestBeanJson {

    private String msg;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
