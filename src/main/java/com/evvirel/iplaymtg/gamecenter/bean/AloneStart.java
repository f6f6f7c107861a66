package com.evvirel.iplaymtg.gamecenter.bean;

/**
 * Download state posted on the EventBus by the game download listeners: 1 started, 2 ended
 * (completed or failed), 3 paused, 4 resumed.
 */
public class AloneStart {
    private int start;

    public AloneStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
