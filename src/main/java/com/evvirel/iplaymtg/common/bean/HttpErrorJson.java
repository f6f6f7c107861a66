package com.evvirel.iplaymtg.common.bean;

/**
 * Error body of a failed request, {"retCode":..,"retMsg":".."}.
 */
public class HttpErrorJson {
    private int retCode;
    private String retMsg;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
