/*
 * Ties a chat entry to a match: the match, the sender's match entry, the text content, and a time.
 * The time is kept as a String, unlike the numeric timestamps in the match beans. The class has no
 * logic and is not Serializable.
 */
package com.evvirel.iplaymtg.battle.rxBean;

public class ChatMatchBean {
    private BattleMatchUserBean matchUser;
    private String time;
    private BattleMatchBean match;
    private String content;

    public BattleMatchUserBean getMatchUser() {
        return matchUser;
    }

    public String getTime() {
        return time;
    }

    public BattleMatchBean getMatch() {
        return match;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMatchUser(BattleMatchUserBean matchUser) {
        this.matchUser = matchUser;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }
}
