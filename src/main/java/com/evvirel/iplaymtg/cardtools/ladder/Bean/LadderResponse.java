package com.evvirel.iplaymtg.cardtools.ladder.Bean;

/**
 * Common part of every ladder reply: retCode 0 means success, otherwise retMsg says why.
 */
public class LadderResponse {

    private int retCode;
    private String retMsg;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
