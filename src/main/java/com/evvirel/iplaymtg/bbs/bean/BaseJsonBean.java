/*
 * Base class that carries a HandleType and a manager flag, which subclasses such as ListBean
 * inherit with their accessors.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class BaseJsonBean {
    private HandleType handleType;
    private boolean isManager;


    public BaseJsonBean() {
        // Sets the flag to false explicitly, which is also the boolean default.
        isManager = false;
    }

    public HandleType getHandleType() {
        return handleType;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setHandleType(HandleType handleType) {
        this.handleType = handleType;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }
}
