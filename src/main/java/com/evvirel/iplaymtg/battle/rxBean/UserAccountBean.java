package com.evvirel.iplaymtg.battle.rxBean;

/**
 * A game account the user entered for a match.
 */
public class UserAccountBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
