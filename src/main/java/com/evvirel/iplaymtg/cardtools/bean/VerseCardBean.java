/*
 * Shadowverse card data on top of CardBean. Every field has a plain getter and setter with no
 * logic or validation, so a value is whatever the parser or a caller last stored. Unset ints read
 * as 0, so a missing rotate looks the same as outside rotation. VerseCardInfoJson uses this type
 * for the card itself, its evolved side and its related cards.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A Shadowverse card. mana is its cost, attack/hp its stats (both 0 for non-followers), forge and
 * decompose the vials to craft and liquefy it (-1 when it cannot be); limited is 1 for a card
 * allowed only once per deck. cdesc is the flavour text, faq the rulings, rotate 1 while the
 * card's series is in the rotation format.
 */
public class VerseCardBean extends CardBean {

    /**
     * The three name strings sit side by side, and nothing here picks one; the caller decides
     * which to show.
     */
    private String cname;
    private String ename;
    private String jname;
    private String faction;
    private String mainType;
    private String subType;
    private String crule;
    private String cv;
    /**
     * mana, attack and hp are plain ints with no range check, so this class accepts any value,
     * including negatives.
     */
    private int mana;
    private int attack;
    private int hp;
    /**
     * forge and decompose share the -1 "cannot" sentinel, so check for it before summing or
     * showing vial counts; a value missing from the reply reads as 0, not -1.
     */
    private int forge;
    private int decompose;
    /**
     * Only the value 1 means the once-per-deck limit; this class does not restrict limited to 0 or
     * 1.
     */
    private int limited;
    private String cdesc;
    private String faq;
    /**
     * rotate repeats the rotation state of the card's series held in VerseSeriesBean.rotate;
     * nothing links the two, so each holds the value it was given.
     */
    private int rotate;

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

    public String getJname() {
        return jname;
    }

    public void setJname(String jname) {
        this.jname = jname;
    }

    public String getFaction() {
        return faction;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getCrule() {
        return crule;
    }

    public void setCrule(String crule) {
        this.crule = crule;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public int getMana() {
        return mana;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public int getAttack() {
        return attack;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getForge() {
        return forge;
    }

    public void setForge(int forge) {
        this.forge = forge;
    }

    public int getDecompose() {
        return decompose;
    }

    public void setDecompose(int decompose) {
        this.decompose = decompose;
    }

    public int getLimited() {
        return limited;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
