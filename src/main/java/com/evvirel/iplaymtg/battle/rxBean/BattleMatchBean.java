/*
 * Holds one match's settings and schedule as a plain mutable value object: title, game, format,
 * rules, rewards, round settings, state flags and the registration, sign-in and match time
 * windows. It does no validation or computation, and each getter returns its field as stored.
 * Other beans in this package embed it as their match part, in user, chat, player and state
 * responses. Primitive fields read 0 and String fields read null until set, except mode, which
 * starts as an empty string.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import java.io.Serializable;

/**
 * Implements Serializable, and all its fields are primitives or Strings, so default Java
 * serialization can write the whole object without extra work.
 */
public class BattleMatchBean implements Serializable {
    private int ban;
    private long matchStart;
    private String format;
    private String game;
    private long registerStart;
    private String description;         //简要说明
    private int typee;                  //比赛分类
    private int registerFire;           //报名花费
    private String title;               //比赛标题
    private int signined;
    private int visible;
    private String vSMode;              //对战模式
    private int manager;
    private int duration;
    private String imgBig;
    private long registerOver;
    private int state;
    private String rule;
    private int rewardMoney;
    private int rewardFire;
    private long signinOver;
    private int intervals;          //轮次之间的间隔
    private String imgSmall;
    private int pick;
    private int registered;
    private String remark;
    private int normal;             //正常赛
    private int roundState;         //轮次锁定状态
    private long matchOver;
    private int groupChat;          //群聊id
    private int rounds;
    private int id;
    /**
     * Stored as an int, while the registration, sign-in and match times are long, so a value above
     * Integer.MAX_VALUE (2147483647) cannot be held here.
     */
    private int created;
    private int number;

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getBan() {
        return ban;
    }

    public String getDescription() {
        return description;
    }

    public int getTypee() {
        return typee;
    }

    public String getTitle() {
        return title;
    }

    public int getVisible() {
        return visible;
    }

    public String getGame() {
        return game;
    }

    public int getRewardFire() {
        return rewardFire;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public String getImgSmall() {
        return imgSmall;
    }

    public String getImgBig() {
        return imgBig;
    }

    public String getRule() {
        return rule;
    }

    public String getRemark() {
        return remark;
    }

    public int getManager() {
        return manager;
    }

    public int getNormal() {
        return normal;
    }

    public int getGroupChat() {
        return groupChat;
    }

    public int getState() {
        return state;
    }

    public int getRoundState() {
        return roundState;
    }

    public int getId() {
        return id;
    }

    public int getRegistered() {
        return registered;
    }

    /**
     * None of the six time-window fields has a setter in this class. They can only be filled by
     * Java deserialization or reflection, and otherwise read 0.
     */
    public long getSigninStart() {
        return signinStart;
    }

    public long getSigninOver() {
        return signinOver;
    }

    public long getRegisterStart() {
        return registerStart;
    }

    public long getRegisterOver() {
        return registerOver;
    }

    public long getMatchStart() {
        return matchStart;
    }

    public long getMatchOver() {
        return matchOver;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Declared after its getter, but field order has no effect on behaviour; it is an ordinary
     * instance field like the others.
     */
    private long signinStart;

    public String getFormat() {
        return format;
    }

    public int getPick() {
        return pick;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Returns the empty string on a fresh bean because of the field initializer, so callers can
     * compare it without a null check unless setMode(null) was called.
     */
    public String getMode() {
        return mode;
    }

    private String mode =  "";

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPick(int pick) {
        this.pick = pick;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
