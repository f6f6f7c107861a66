package com.evvirel.iplaymtg.gamecenter.bean;

/**
 * Score (2 to 10) picked in the evaluation stars, posted on the EventBus to WordsFragment.
 */
public class FloatBean {
    private float point;

    public FloatBean(float point) {
        this.point = point;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }
}
