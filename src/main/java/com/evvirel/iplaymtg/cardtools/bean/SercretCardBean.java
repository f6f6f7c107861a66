package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A realm-duels card ("realmduels" searches). Besides the CardBean fields it carries the card's
 * display name, shown in the search grid and the card preview.
 */
public class SercretCardBean extends CardBean {

    private String name;
    private String ability;
    private String rule;
    private String description;
    private String color;
    private String colorTag;
    private int mana;
    private int attack;
    private int hp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbility() {
        return ability;
    }

    public String getRule() {
        return rule;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public String getColorTag() {
        return colorTag;
    }

    public int getMana() {
        return mana;
    }

    public int getAttack() {
        return attack;
    }

    public int getHp() {
        return hp;
    }
}
