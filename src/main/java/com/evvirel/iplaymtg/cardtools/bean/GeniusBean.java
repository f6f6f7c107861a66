/*
 * A mutable data holder for one creature record. It covers id and dex, cname/ename and
 * ctype/etype, clazz, three base stats, capture and flee rates, height and weight, maxcp, an
 * updated stamp, two images, a visible flag and two kinds of move data. The move data is kept
 * twice: as the raw firstMoves/secondMoves strings and as resolved GeniusmovesBean lists. Nothing
 * in the class links the two, so each must be set on its own.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * A Pokemon GO creature, as stored in the pokemon_genius table; firstMove and secondMove are the
 * moves named by the id lists firstMoves and secondMoves.
 */
public class GeniusBean {
    private int id;
    /**
     * A String, so any leading zeros or formatting in the dex value are kept as given.
     */
    private String dex;
    private String cname;
    private String ename;
    private String ctype;
    private String etype;
    /**
     * Named clazz because class is a reserved word in Java.
     */
    private String clazz;
    private int baseAttack;
    private int baseDefense;
    private int baseStamina;
    private int captureRate;
    private int fleeRate;
    /**
     * height and weight are floats, while the other stats are whole ints.
     */
    private float height;
    private float weight;
    private int maxcp;
    /**
     * A long, unlike the other numbers, so large stamp values fit.
     */
    private long updated;
    private String img;
    private String thumbnail;
    /**
     * visible has a getter but no setter, so only code outside this class's setters can fill it.
     */
    private int visible;
    /**
     * Raw string forms of the move id lists. setFirstMoves and setSecondMoves do not update
     * firstMove or secondMove.
     */
    private String firstMoves;
    private String secondMoves;
    /**
     * Resolved moves; these stay null until setFirstMove or setSecondMove is called.
     */
    private List<GeniusmovesBean> firstMove;
    private List<GeniusmovesBean> secondMove;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDex() {
        return dex;
    }

    public void setDex(String dex) {
        this.dex = dex;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public int getBaseAttack() {
        return baseAttack;
    }

    public void setBaseAttack(int baseAttack) {
        this.baseAttack = baseAttack;
    }

    public int getBaseDefense() {
        return baseDefense;
    }

    public void setBaseDefense(int baseDefense) {
        this.baseDefense = baseDefense;
    }

    public int getBaseStamina() {
        return baseStamina;
    }

    public void setBaseStamina(int baseStamina) {
        this.baseStamina = baseStamina;
    }

    public int getCaptureRate() {
        return captureRate;
    }

    public void setCaptureRate(int captureRate) {
        this.captureRate = captureRate;
    }

    public int getFleeRate() {
        return fleeRate;
    }

    public void setFleeRate(int fleeRate) {
        this.fleeRate = fleeRate;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getMaxcp() {
        return maxcp;
    }

    public void setMaxcp(int maxcp) {
        this.maxcp = maxcp;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getVisible() {
        return visible;
    }

    public String getFirstMoves() {
        return firstMoves;
    }

    public void setFirstMoves(String firstMoves) {
        this.firstMoves = firstMoves;
    }

    public String getSecondMoves() {
        return secondMoves;
    }

    public void setSecondMoves(String secondMoves) {
        this.secondMoves = secondMoves;
    }

    public List<GeniusmovesBean> getFirstMove() {
        return firstMove;
    }

    public void setFirstMove(List<GeniusmovesBean> firstMove) {
        this.firstMove = firstMove;
    }

    public List<GeniusmovesBean> getSecondMove() {
        return secondMove;
    }

    public void setSecondMove(List<GeniusmovesBean> secondMove) {
        this.secondMove = secondMove;
    }
}
