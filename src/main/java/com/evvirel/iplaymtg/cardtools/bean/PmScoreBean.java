/*
 * Holds a success flag and a score kept as a String, so any numeric use of the score needs parsing
 * first.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class PmScoreBean {

    private String score;
    private boolean success;

    public String getScore() {
        return score;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
