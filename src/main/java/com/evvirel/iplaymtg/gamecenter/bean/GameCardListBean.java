/*
 * Groups the data for one game card: the card details, the game info, a list of evaluations, the
 * user's game record, the user's point record, a feeds list, a total, a message and several flags.
 * Every accessor only reads or writes its own field. Nothing ties haspoint, hasuser or haveFeeds
 * to whether userPoint, gameUser or feeds are actually set, so callers must keep them in step.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

import java.util.ArrayList;
import java.util.List;

public class GameCardListBean {
    private GameCardDetailBean game;
    private GameInfoBean gameInfo;
    private ArrayList<EvaluateListBean> evaluates;
    private GameUserBean gameUser;
    private UserPointBean userPoint;
    private boolean success;
    private boolean haspoint;
    private String msg;
    private boolean hasuser;
    /**
     * feeds is public, so it can be replaced directly without setFeeds; it is typed as List, while
     * evaluates is an ArrayList.
     */
    public List<FeedsBean> feeds;
    private boolean haveFeeds;
    /**
     * The bean property is collected, with accessors isCollected and setCollected.
     */
    private boolean isCollected;
    /**
     * total is set on its own and is not computed from evaluates or feeds.
     */
    private int total;

    public ArrayList<EvaluateListBean> getEvaluates() {
        return evaluates;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show through this bean.
     */
    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public GameCardDetailBean getGame() {
        return game;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public GameUserBean getGameUser() {
        return gameUser;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public UserPointBean getUserPoint() {
        return userPoint;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public boolean isHaspoint() {
        return haspoint;
    }

    public boolean isHasuser() {
        return hasuser;
    }

    public boolean isHaveFeeds() {
        return haveFeeds;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setEvaluates(ArrayList<EvaluateListBean> evaluates) {
        this.evaluates = evaluates;
    }

    public void setFeeds(List<FeedsBean> feeds) {
        this.feeds = feeds;
    }

    public void setGame(GameCardDetailBean game) {
        this.game = game;
    }

    public void setGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setGameUser(GameUserBean gameUser) {
        this.gameUser = gameUser;
    }

    public void setHaspoint(boolean haspoint) {
        this.haspoint = haspoint;
    }

    public void setHasuser(boolean hasuser) {
        this.hasuser = hasuser;
    }

    public void setHaveFeeds(boolean haveFeeds) {
        this.haveFeeds = haveFeeds;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Does not update haspoint; that flag is set separately through setHaspoint.
     */
    public void setUserPoint(UserPointBean userPoint) {
        this.userPoint = userPoint;
    }
}
