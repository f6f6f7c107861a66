/*
 * Holds game list data: GameDetailBean entries, ad entries, feeds, recommended games from the
 * cardtools package, a message, a total and a success flag. Accessors pass values through; list,
 * feeds and recommendedGames are also public fields that callers can assign directly.
 */
package com.evvirel.iplaymtg.gamecenter.bean;

import com.evvirel.iplaymtg.cardtools.bean.RecommendedGamesBean;

import java.util.List;

public class GameListBean {
    public List<GameDetailBean> list;
    private List<AdBean> ad;
    private String msg;
    /**
     * total is stored as given and is not computed from the size of list.
     */
    private int total;
    public List<FeedsBean> feeds;
    private boolean success;
    public List<RecommendedGamesBean> recommendedGames;

    public List<AdBean> getAd() {
        return ad;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public List<GameDetailBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, so edits by callers change this bean.
     */
    public List<RecommendedGamesBean> getRecommendedGames() {
        return recommendedGames;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    public void setFeeds(List<FeedsBean> feeds) {
        this.feeds = feeds;
    }

    public void setList(List<GameDetailBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecommendedGames(List<RecommendedGamesBean> recommendedGames) {
        this.recommendedGames = recommendedGames;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
