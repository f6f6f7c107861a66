/*
 * Reply bean with only a success flag; it reads false until something sets it true.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * @Description: 精灵宝可梦坐标纠正的结果
 */
public class Pokemon_UpDataPoint {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
