/*
 * Holds one card-detail result: the main LorCardInfoBean, a second LorCardInfoBean named
 * levelUpCard, a list of LorCardRelatedBean, a collected flag, a message and a success flag. card
 * and levelUpCard are separate objects, so the level-up data is read only through getLevelUpCard
 * and stays null if it is never set.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class LorCardInfoJson {

    private LorCardInfoBean card;
    private boolean collected;
    private String msg;
    private boolean success;
    private List<LorCardRelatedBean> related;
    private LorCardInfoBean levelUpCard;

    public LorCardInfoBean getCard() {
        return card;
    }

    public boolean isCollected() {
        return collected;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<LorCardRelatedBean> getRelated() {
        return related;
    }

    public LorCardInfoBean getLevelUpCard() {
        return levelUpCard;
    }

    public void setCard(LorCardInfoBean card) {
        this.card = card;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRelated(List<LorCardRelatedBean> related) {
        this.related = related;
    }

    public void setLevelUpCard(LorCardInfoBean levelUpCard) {
        this.levelUpCard = levelUpCard;
    }
}
