/*
 * Holds three integer values named blood, frost and unholy, and is Serializable so the whole cost
 * can travel as one object.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;

public class RuneCost implements Serializable {

    private int blood;
    private int frost;
    private int unholy;

    public int getBlood() {
        return blood;
    }

    public int getFrost() {
        return frost;
    }

    public int getUnholy() {
        return unholy;
    }

    public void setBlood(int blood) {
        this.blood = blood;
    }

    public void setFrost(int frost) {
        this.frost = frost;
    }

    public void setUnholy(int unholy) {
        this.unholy = unholy;
    }

    @Override
    public String toString() {
        // For blood 1, frost 0 and unholy 2 this yields RuneCost{blood=1, frost=0, unholy=2}.
        return "RuneCost{" +
                "blood=" + blood +
                ", frost=" + frost +
                ", unholy=" + unholy +
                '}';
    }
}
