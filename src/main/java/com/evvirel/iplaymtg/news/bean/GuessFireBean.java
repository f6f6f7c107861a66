/*
 * Carries a guess id, an option id and a fire value, all as strings, set together by the
 * constructor.
 */
package com.evvirel.iplaymtg.news.bean;

public class GuessFireBean {
    private String fire;
    private String guessId;
    private String optionId;

    /**
     * Takes guessId first and fire second, unlike the field order, so argument order matters at
     * call sites.
     */
    public GuessFireBean(String guessId, String fire, String optionId) {
        this.guessId = guessId;
        this.fire = fire;
        this.optionId = optionId;
    }

    public String getFire() {
        return fire;
    }

    public String getGuessId() {
        return guessId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setFire(String fire) {
        this.fire = fire;
    }

    public void setGuessId(String guessId) {
        this.guessId = guessId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

}
