package com.evvirel.iplaymtg.gamecenter.bean;

/**
 * Posted on the EventBus to pause (start true: the running task is cancelled) or go on with the
 * game download of the detail page.
 */
public class StopAndStartBean {
    private boolean start;

    public StopAndStartBean(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
