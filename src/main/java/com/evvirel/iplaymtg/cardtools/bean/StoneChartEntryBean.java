/*
 * Holds one chart entry that pairs two faction strings with a mode, a type and a percentage, using
 * plain accessors and no base class.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class StoneChartEntryBean {

    private String cfaction;
    private int created;
    private String efaction;
    private int id;
    private String mode;
    /**
     * percentage is a String, so it is kept exactly as received and has to be parsed before any
     * arithmetic; an unset entry returns null rather than 0.
     */
    private String percentage;
    private String type;

    public String getCfaction() {
        return cfaction;
    }

    public int getCreated() {
        return created;
    }

    public String getEfaction() {
        return efaction;
    }

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getType() {
        return type;
    }

    public void setCfaction(String cfaction) {
        this.cfaction = cfaction;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setEfaction(String efaction) {
        this.efaction = efaction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setType(String type) {
        this.type = type;
    }
}
