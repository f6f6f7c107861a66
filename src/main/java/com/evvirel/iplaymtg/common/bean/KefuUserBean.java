/*
 * Holds three int values with plain getters and setters; each reads 0 until set.
 */
package com.evvirel.iplaymtg.common.bean;

public class KefuUserBean {
    private int feedback;
    private int mallkefu;
    private int gamekefu;

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getMallkefu() {
        return mallkefu;
    }

    public void setMallkefu(int mallkefu) {
        this.mallkefu = mallkefu;
    }

    public int getGamekefu() {
        return gamekefu;
    }

    public void setGamekefu(int gamekefu) {
        this.gamekefu = gamekefu;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order, e.g. feedback=1, mallkefu=0, gamekefu=2
        // gives KefuUserBean{feedback=1, mallkefu=0, gamekefu=2}.
        return "KefuUserBean{" +
            "feedback=" + feedback +
            ", mallkefu=" + mallkefu +
            ", gamekefu=" + gamekefu +
            '}';
    }
}
