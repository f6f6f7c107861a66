/*
 * Carries one user's match statistics for a game: registrations, matches played, wins, credit and
 * fire won, plus a name, avatar and background for display. It is a plain holder with no logic,
 * and unlike BattleMatchBean it is not Serializable. Two fields start with non-zero defaults, so a
 * bean built without setters can be told apart from one filled with zeros.
 */
package com.evvirel.iplaymtg.battle.rxBean;

public class BattleMatchStateBean {
    private String game;
    private long created;
    private int totalRegister;
    private int totalWin;
    private int winCredit;
    private String userName;
    private int userId;
    private int winFire;
    private String userHead;
    private String background;
    /**
     * Starts at 1 rather than 0, so a bean whose totalVS was never set reports one match played
     * and dividing by it does not divide by zero.
     */
    private int totalVS = 1;

    public int getWinFire() {
        return winFire;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getBackground() {
        return background;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }

    public int getTotalRegister() {
        return totalRegister;
    }

    public int getWinCredit() {
        return winCredit;
    }

    public int getTotalVS() {
        return totalVS;
    }

    public String getGame() {
        return game;
    }

    public long getCreated() {
        return created;
    }

    public int getTotalWin() {
        return totalWin;
    }

    /**
     * Defaults to -1, so an id that was never set reads -1 rather than a real-looking 0.
     */
    private int id = -1;

    public int getId() {
        return id;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTotalRegister(int totalRegister) {
        this.totalRegister = totalRegister;
    }

    public void setTotalVS(int totalVS) {
        this.totalVS = totalVS;
    }

    public void setTotalWin(int totalWin) {
        this.totalWin = totalWin;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinCredit(int winCredit) {
        this.winCredit = winCredit;
    }

    public void setWinFire(int winFire) {
        this.winFire = winFire;
    }
}
