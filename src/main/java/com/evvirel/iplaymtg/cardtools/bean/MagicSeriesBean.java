/*
 * Stores one series' properties on top of SeriesBean, with no logic beyond field access.
 * cEnvironment and eEnvironment each have two getters and two setters that differ only in the case
 * of the letter after get or set. Each such pair reads or writes the same field, so a value
 * written through either spelling is read back through both.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class MagicSeriesBean extends SeriesBean {
    /**
     * cheked starts false and is read through isCheked, the usual boolean getter form.
     */
    private boolean cheked;
    private String cEnvironment;
    /**
     * clazz is a String here, while the deck beans store clazz as an int.
     */
    private String clazz;
    private int created;
    private String eEnvironment;
    private int edh;
    private int edhFrench;
    private String ename;
    private int modern;
    /**
     * pubTime is kept as a String with no parsing, while created and updated are ints.
     */
    private String pubTime;
    private int scored;
    private int t10;
    private int t15;
    private int t20;
    private int updated;
    private int visible;

    public String getCEnvironment() {
        return cEnvironment;
    }

    public String getClazz() {
        return clazz;
    }

    public int getCreated() {
        return created;
    }

    public String getEEnvironment() {
        return eEnvironment;
    }

    public int getEdh() {
        return edh;
    }

    public int getEdhFrench() {
        return edhFrench;
    }

    public String getEname() {
        return ename;
    }

    public int getModern() {
        return modern;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getScored() {
        return scored;
    }

    public int getT10() {
        return t10;
    }

    public int getT15() {
        return t15;
    }

    public int getT20() {
        return t20;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * Returns the same field as getCEnvironment; for example, after setCEnvironment("x") both
     * return "x".
     */
    public String getcEnvironment() {
        return cEnvironment;
    }

    public String geteEnvironment() {
        return eEnvironment;
    }

    public boolean isCheked() {
        return cheked;
    }

    public void setCEnvironment(String cEnvironment) {
        this.cEnvironment = cEnvironment;
    }

    public void setCheked(boolean cheked) {
        this.cheked = cheked;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setEEnvironment(String eEnvironment) {
        this.eEnvironment = eEnvironment;
    }

    public void setEdh(int edh) {
        this.edh = edh;
    }

    public void setEdhFrench(int edhFrench) {
        this.edhFrench = edhFrench;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setModern(int modern) {
        this.modern = modern;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setScored(int scored) {
        this.scored = scored;
    }

    public void setT10(int t10) {
        this.t10 = t10;
    }

    public void setT15(int t15) {
        this.t15 = t15;
    }

    public void setT20(int t20) {
        this.t20 = t20;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Writes the same field as setCEnvironment, so the last call of either one wins.
     */
    public void setcEnvironment(String cEnvironment) {
        this.cEnvironment = cEnvironment;
    }

    /**
     * Writes the same field as setEEnvironment; the later of the two calls decides what both
     * getters return.
     */
    public void seteEnvironment(String eEnvironment) {
        this.eEnvironment = eEnvironment;
    }
}
