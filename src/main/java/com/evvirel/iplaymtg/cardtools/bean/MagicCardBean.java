/*
 * Holds one card's data as private fields. Each field has a getter and a setter, and the setter
 * stores the given value with no check, conversion or side effect; these fields add to whatever
 * CardBean declares. No method here reads or changes another field, so setters can be called in
 * any order. A field that is never set keeps the Java default: 0 for the int, long and float
 * fields and null for the String fields. Getters hand back the stored value as is.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class MagicCardBean extends CardBean {

    /**
     * String fields such as this one start as null, so callers that print or compare them need a
     * null check until a setter has run.
     */
    private String artist;
    private int attack;
    /**
     * The int fields named after colours, plus colorless and anycolor, are independent int fields
     * in this class; nothing here keeps them in step with totalmana or with the mana string.
     */
    private int black;
    private int blue;
    private String cardType;
    private String cname;
    private int colorless;
    private int deckable;
    private int defense;
    private String description;
    private int drawable;
    private int edh;
    private int edhFrench;
    private String ename;
    private String faq;
    private int green;
    private String mainType;
    private String mana;
    /**
     * The price fields are float, which keeps about seven significant digits; a value like 0.1 is
     * stored as 0.100000001, so sums or equality tests on prices can show small rounding
     * differences.
     */
    private float maxPrice;
    private float midPrice;
    /**
     * Nothing orders minPrice, midPrice and maxPrice; a caller may set a minimum above the maximum
     * and the bean keeps both as given.
     */
    private float minPrice;
    private int modern;
    /**
     * The six priceTo and priceYe fields are further float values stored apart from the min, mid
     * and max trio; none of them is computed from another.
     */
    private float priceToGFA;
    private float priceToTBA;
    private float priceToTBL;
    private float priceYeGFA;
    private float priceYeTBA;
    private float priceYeTBL;
    private int red;
    private String relatedCard;
    private String relatedType;
    private int reserved;
    private String rule;
    /**
     * score is also a float, so it has the same rounding behaviour as the price fields.
     */
    private float score;
    private String seriesEname;
    private String seriesPubtime;
    private String subType;
    private int t10;
    private int t15;
    private int t20;
    /**
     * totalmana is stored, not derived: changing the colour fields or mana leaves it unchanged
     * until setTotalmana is called.
     */
    private int totalmana;
    /**
     * updated is the only long field here, so it can hold values above 2147483647, which the int
     * updated fields of the deck and series beans cannot.
     */
    private long updated;
    private int visible;
    private int white;
    /**
     * anycolor is declared last but its accessors come first among the getters and setters; the
     * order of members has no effect on behaviour.
     */
    private int anycolor;

    public int getAnycolor() {
        return anycolor;
    }

    public String getArtist() {
        return artist;
    }

    public int getAttack() {
        return attack;
    }

    public int getBlack() {
        return black;
    }

    public int getBlue() {
        return blue;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCname() {
        return cname;
    }

    public int getColorless() {
        return colorless;
    }

    public int getDeckable() {
        return deckable;
    }

    public int getDefense() {
        return defense;
    }

    public String getDescription() {
        return description;
    }

    public int getDrawable() {
        return drawable;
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

    public String getFaq() {
        return faq;
    }

    public int getGreen() {
        return green;
    }

    public String getMainType() {
        return mainType;
    }

    public String getMana() {
        return mana;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMidPrice() {
        return midPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public int getModern() {
        return modern;
    }

    public float getPriceToGFA() {
        return priceToGFA;
    }

    public float getPriceToTBA() {
        return priceToTBA;
    }

    public float getPriceToTBL() {
        return priceToTBL;
    }

    public float getPriceYeGFA() {
        return priceYeGFA;
    }

    public float getPriceYeTBA() {
        return priceYeTBA;
    }

    public float getPriceYeTBL() {
        return priceYeTBL;
    }

    public int getRed() {
        return red;
    }

    public String getRelatedCard() {
        return relatedCard;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public int getReserved() {
        return reserved;
    }

    public String getRule() {
        return rule;
    }

    public float getScore() {
        return score;
    }

    public String getSeriesEname() {
        return seriesEname;
    }

    public String getSeriesPubtime() {
        return seriesPubtime;
    }

    public String getSubType() {
        return subType;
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

    public int getTotalmana() {
        return totalmana;
    }

    public long getUpdated() {
        return updated;
    }

    public int getVisible() {
        return visible;
    }

    public int getWhite() {
        return white;
    }

    public void setAnycolor(int anycolor) {
        this.anycolor = anycolor;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setColorless(int colorless) {
        this.colorless = colorless;
    }

    public void setDeckable(int deckable) {
        this.deckable = deckable;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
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

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setMana(String mana) {
        this.mana = mana;
    }

    /**
     * Stores the value even if it is negative, NaN or below minPrice; any range rule has to be
     * applied by the caller.
     */
    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMidPrice(float midPrice) {
        this.midPrice = midPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setModern(int modern) {
        this.modern = modern;
    }

    public void setPriceToGFA(float priceToGFA) {
        this.priceToGFA = priceToGFA;
    }

    public void setPriceToTBA(float priceToTBA) {
        this.priceToTBA = priceToTBA;
    }

    public void setPriceToTBL(float priceToTBL) {
        this.priceToTBL = priceToTBL;
    }

    public void setPriceYeGFA(float priceYeGFA) {
        this.priceYeGFA = priceYeGFA;
    }

    public void setPriceYeTBA(float priceYeTBA) {
        this.priceYeTBA = priceYeTBA;
    }

    public void setPriceYeTBL(float priceYeTBL) {
        this.priceYeTBL = priceYeTBL;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRelatedCard(String relatedCard) {
        this.relatedCard = relatedCard;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSeriesEname(String seriesEname) {
        this.seriesEname = seriesEname;
    }

    public void setSeriesPubtime(String seriesPubtime) {
        this.seriesPubtime = seriesPubtime;
    }

    public void setSubType(String subType) {
        this.subType = subType;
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

    public void setTotalmana(int totalmana) {
        this.totalmana = totalmana;
    }

    /**
     * Takes a long, so a caller holding an int widens it without loss.
     */
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWhite(int white) {
        this.white = white;
    }

}
