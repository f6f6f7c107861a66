package com.evvirel.iplaymtg.common.bean;

/**
 * Result of a request that answers with no data of its own. type tells the caller which request
 * it was, object carries what that request was about, resultType and msg come from the body.
 */
public class HttpOkJson<T> {
    private int type;
    private int resultType;
    private String msg;
    private T object;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
