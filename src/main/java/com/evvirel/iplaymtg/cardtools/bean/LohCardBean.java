/*
 * Extends CardBean with one card's stats and text: three attack, cost and hp values each, three
 * rule texts, plus name, faction, race, FAQ, related-card and series-image fields and several int
 * flags and counts. Every accessor reads or writes its own field with no checks or conversions, so
 * the numbered variants (attack, attack2, attack3 and so on) are independent and none is derived
 * from another. Unset ints read as 0 and unset strings as null.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class LohCardBean extends CardBean{

    /**
     * attack, attack2 and attack3 are three separate ints with nothing linking them, so setAttack2
     * leaves attack and attack3 unchanged; cost and hp follow the same pattern.
     */
    private int attack;
    private int attack2;
    private int attack3;
    private int cost;
    private int cost2;
    private int cost3;
    /**
     * deckable, decompose, forge, updated and visible are plain ints, so a flag such as deckable
     * keeps whatever int is given, not only 0 or 1.
     */
    private int deckable;
    private int decompose;
    private String faction;
    /**
     * factionNumber is independent of the faction string; setting one does not update the other,
     * so a caller changing the faction must set both.
     */
    private int factionNumber;
    private String faq;
    private int forge;
    private int hp;
    private int hp2;
    private int hp3;
    private String name;
    private String race;
    /**
     * relatedCard is a single string, whereas LohInfoJson holds related cards as a list of
     * LohCardBean objects; nothing here converts between the two.
     */
    private String relatedCard;
    private String relatedType;
    /**
     * rule, rule2 and rule3 line up with the numbered attack, cost and hp fields by name only; the
     * class enforces no pairing between them.
     */
    private String rule;
    private String rule2;
    private String rule3;
    private String seriesImg;
    private int updated;
    private int visible;

    public int getAttack() {
        return attack;
    }

    public int getAttack2() {
        return attack2;
    }

    public int getAttack3() {
        return attack3;
    }

    public int getCost() {
        return cost;
    }

    public int getCost2() {
        return cost2;
    }

    public int getCost3() {
        return cost3;
    }

    public int getDeckable() {
        return deckable;
    }

    public int getDecompose() {
        return decompose;
    }

    public String getFaction() {
        return faction;
    }

    public int getFactionNumber() {
        return factionNumber;
    }

    public String getFaq() {
        return faq;
    }

    public int getForge() {
        return forge;
    }

    public int getHp() {
        return hp;
    }

    public int getHp2() {
        return hp2;
    }

    public int getHp3() {
        return hp3;
    }

    public String getName() {
        return name;
    }

    public String getRace() {
        return race;
    }

    public String getRelatedCard() {
        return relatedCard;
    }

    public String getRule() {
        return rule;
    }

    public String getRule2() {
        return rule2;
    }

    public String getRule3() {
        return rule3;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public int getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setAttack2(int attack2) {
        this.attack2 = attack2;
    }

    public void setAttack3(int attack3) {
        this.attack3 = attack3;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCost2(int cost2) {
        this.cost2 = cost2;
    }

    public void setCost3(int cost3) {
        this.cost3 = cost3;
    }

    public void setDeckable(int deckable) {
        this.deckable = deckable;
    }

    public void setDecompose(int decompose) {
        this.decompose = decompose;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setFactionNumber(int factionNumber) {
        this.factionNumber = factionNumber;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setForge(int forge) {
        this.forge = forge;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setHp2(int hp2) {
        this.hp2 = hp2;
    }

    public void setHp3(int hp3) {
        this.hp3 = hp3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setRelatedCard(String relatedCard) {
        this.relatedCard = relatedCard;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setRule2(String rule2) {
        this.rule2 = rule2;
    }

    public void setRule3(String rule3) {
        this.rule3 = rule3;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
