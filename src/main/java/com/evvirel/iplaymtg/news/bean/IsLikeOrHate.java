/*
 * Holds like, hate and cancel flags for one id. The fields are public as well as exposed through
 * accessors, and nothing here stops like and hate from both being true.
 */
package com.evvirel.iplaymtg.news.bean;

public class IsLikeOrHate {

    public boolean cancel;
    public boolean hate;
    public int id;
    public boolean like;

    public IsLikeOrHate(boolean like, boolean hate, int id, boolean cancel) {
        this.like = like;
        this.hate = hate;
        this.id = id;
        this.cancel = cancel;
    }

    public int getId() {
        return this.id;
    }

    public boolean isCancel() {
        return this.cancel;
    }

    public boolean isHate() {
        return this.hate;
    }

    public boolean isLike() {
        return this.like;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setHate(boolean hate) {
        this.hate = hate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
