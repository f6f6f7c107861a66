/*
 * Holds five ButtonBean slots, one per bottom tab name; each is null until set. The getters and
 * setters pass references through without copying, so changes to a returned ButtonBean show up in
 * this object.
 */
package com.evvirel.iplaymtg.common.bean;

// 底部导航栏对应的数据
public class BottomBarJsonBean {
    /**
     * All five fields default to null, so callers must check each tab before using it.
     */
    private ButtonBean community;
    private ButtonBean find;
    private ButtonBean mall;
    private ButtonBean myhome;
    private ButtonBean toutiao;

    public ButtonBean getCommunity() {
        return community;
    }

    public ButtonBean getFind() {
        return find;
    }

    public ButtonBean getMall() {
        return mall;
    }

    public ButtonBean getMyhome() {
        return myhome;
    }

    public ButtonBean getToutiao() {
        return toutiao;
    }

    public void setCommunity(ButtonBean community) {
        this.community = community;
    }

    public void setFind(ButtonBean find) {
        this.find = find;
    }

    public void setMall(ButtonBean mall) {
        this.mall = mall;
    }

    public void setMyhome(ButtonBean myhome) {
        this.myhome = myhome;
    }

    public void setToutiao(ButtonBean toutiao) {
        this.toutiao = toutiao;
    }
}
