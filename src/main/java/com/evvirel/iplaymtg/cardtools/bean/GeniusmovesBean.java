/*
 * A mutable holder for one move: id, cname/ename, ctype/etype, damage and energy as ints, and cd
 * and dps as floats. dps is stored as given and is not computed here from damage and cd.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A Pokemon GO move.
 */
public class GeniusmovesBean {
    private int id;
    private String cname;
    private String ename;
    private String ctype;
    private String etype;
    private int damage;
    private int energy;
    /**
     * cd and dps are floats because they can take fractional values.
     */
    private float cd;
    private float dps;
    /**
     * Has a getter but no setter, unlike every other field here.
     */
    private int visible;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public float getCd() {
        return cd;
    }

    public void setCd(float cd) {
        this.cd = cd;
    }

    public float getDps() {
        return dps;
    }

    public void setDps(float dps) {
        this.dps = dps;
    }

    public int getVisible() {
        return visible;
    }
}
