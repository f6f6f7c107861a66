/*
 * Gathers the data for one deck in a single object: the package-level DeckBean, a LeaderBean, the
 * card list, text articles, related resources, a like_or_hate int, a success flag and a message.
 * Each field is read and written through plain accessors with no checks.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

public class DeckDetailJson
{
    private DeckBean bean;
    private LeaderBean leader;
    private boolean success;
    /**
     * The field is named like_or_hate but its accessors are getLikeOrHate and setLikeOrHate. A
     * mapper that binds by field therefore uses the key like_or_hate, while one that binds by
     * accessor uses likeOrHate, so renaming either side changes which key fills this value.
     */
    private int like_or_hate;
    private ArrayList<CardBean> cards;
    private ArrayList<TextArticles> textArticles;
    private ArrayList<RelatedResBean> relatedRes;
    private String msg;

    public DeckBean getBean() {
        return bean;
    }

    public ArrayList<CardBean> getCards() {
        return cards;
    }

    public LeaderBean getLeader() {
        return leader;
    }

    public int getLikeOrHate() {
        return like_or_hate;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<RelatedResBean> getRelatedRes() {
        return relatedRes;
    }

    public ArrayList<TextArticles> getTextArticles() {
        return textArticles;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBean(DeckBean bean) {
        this.bean = bean;
    }

    public void setCards(ArrayList<CardBean> cards) {
        this.cards = cards;
    }

    public void setLeader(LeaderBean leader) {
        this.leader = leader;
    }

    public void setLikeOrHate(int like_or_hate) {
        this.like_or_hate = like_or_hate;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRelatedRes(ArrayList<RelatedResBean> relatedRes) {
        this.relatedRes = relatedRes;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTextArticles(ArrayList<TextArticles> textArticles) {
        this.textArticles = textArticles;
    }

}
