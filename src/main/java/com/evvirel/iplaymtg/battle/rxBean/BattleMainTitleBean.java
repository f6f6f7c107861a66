package com.evvirel.iplaymtg.battle.rxBean;

/**
 * A title row of the match list: title and state text.
 */
public class BattleMainTitleBean {
    private String title;
    private String state;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
