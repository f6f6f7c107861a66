/*
 * Holds one skill entry: conditions, faction, image, rule and title text plus int cost, id and
 * size, each with a plain getter and setter. It also carries a deckSize count that starts at 0 and
 * is kept apart from size, so setting one never changes the other.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class LoHSkillBean {
    private String conditions;
    private int cost;
    private String faction;
    private int id;
    private String img;
    private String rule;
    private int size;
    private String title;

    public int getDeckSize() {
        return deckSize;
    }

    public void setDeckSize(int deckSize) {
        this.deckSize = deckSize;
    }

    /**
     * Explicitly starts at 0, the same as the int default. Field initializers run during
     * construction, so the value is in place before any setter call even though it is declared
     * after its accessors.
     */
    private int deckSize = 0;

    public String getConditions() {
        return conditions;
    }

    public int getCost() {
        return cost;
    }

    public String getFaction() {
        return faction;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getRule() {
        return rule;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
