/*
 * Carries one card's display data on top of CardBean: names, effect text, color, cost, attack and
 * defense, and string references for rarity, region and type. It also holds pertain and related
 * strings; PertainListBean pairs one of these beans with a list of them. Every member is a plain
 * getter or setter with no checks, so null strings and zero numbers pass through unchanged. The
 * class implements Serializable itself, and each field it declares is a String or an int.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;

public class PertainBean extends CardBean implements Serializable {
    /**
     * attack and defense are kept as strings while cost is an int, so reading them as numbers
     * needs parsing, and empty or non-numeric values are stored as given.
     */
    private String attack;
    private String cname;
    private String color;
    /**
     * An int that reads 0 until set, so an unset cost looks the same as a cost of zero.
     */
    private int cost;
    private String defense;
    private String effect;
    private String name;
    private String pertain;
    private String rarityRef;
    private String regionIcon;
    private String regionRef;
    private String related;
    /**
     * size, visible and weight are ints with no range checks. Each reads 0 until set, and the
     * setters accept any value, including negatives.
     */
    private int size;
    private String typeRef;
    private String typee;
    private int visible;
    private int weight;

    public String getAttack() {
        return this.attack;
    }

    public String getCname() {
        return this.cname;
    }

    public String getColor() {
        return this.color;
    }

    public int getCost() {
        return this.cost;
    }

    public String getDefense() {
        return this.defense;
    }

    public String getEffect() {
        return this.effect;
    }

    public String getName() {
        return this.name;
    }

    public String getPertain() {
        return this.pertain;
    }

    public String getRarityRef() {
        return this.rarityRef;
    }

    public String getRegionIcon() {
        return this.regionIcon;
    }

    public String getRegionRef() {
        return this.regionRef;
    }

    public String getRelated() {
        return this.related;
    }

    public int getSize() {
        return this.size;
    }

    public String getTypeRef() {
        return this.typeRef;
    }

    public String getTypee() {
        return this.typee;
    }

    public int getVisible() {
        return this.visible;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setAttack(String attack) {
        this.attack = attack;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDefense(String defense) {
        this.defense = defense;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPertain(String pertain) {
        this.pertain = pertain;
    }

    public void setRarityRef(String rarityRef) {
        this.rarityRef = rarityRef;
    }

    public void setRegionIcon(String regionIcon) {
        this.regionIcon = regionIcon;
    }

    public void setRegionRef(String regionRef) {
        this.regionRef = regionRef;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTypeRef(String typeRef) {
        this.typeRef = typeRef;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
