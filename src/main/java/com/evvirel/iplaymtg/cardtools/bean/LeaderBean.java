/*
 * Holds one leader entry: ability and faction text plus an int id and an int recruit value. Each
 * getter and setter returns or stores its field unchanged, so unset ints read as 0 and unset
 * strings as null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class LeaderBean {

    private String ability;
    private String faction;
    private int id;
    private int recruit;

    public String getAbility() {
        return ability;
    }

    public String getFaction() {
        return faction;
    }

    public int getId() {
        return id;
    }

    public int getRecruit() {
        return recruit;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecruit(int recruit) {
        this.recruit = recruit;
    }
}
