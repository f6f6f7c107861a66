/*
 * Reply bean with one success flag and no other data; if nothing sets it, it stays false.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * @Description: 精灵宝可梦坐标点赞或踩的结果
 */
public class Pokemon_Like_And_Hate {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
