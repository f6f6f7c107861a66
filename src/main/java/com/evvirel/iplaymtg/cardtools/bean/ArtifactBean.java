/*
 * Carries the fields of one artifact card as plain getters and setters, plus a select flag that
 * lives only on the client. None of the setters check their input. Int fields default to 0 and
 * string fields to null until they are set. ArtifactSquareFragment reads cname and heroImg to
 * build its hero cells, and it flips select when a cell is tapped.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class ArtifactBean {
    private int id;
    private int outSiteId;
    private int score;
    private double price;
    private int mana;
    private int gold;
    private int attack;
    private int defence;
    private int life;
    private int weight;
    private int deckable;//是否可以加入套牌
    private int series;
    private int sindex;
    private int hashName;
    private String color;
    private String img;
    /**
     * The image URL that ArtifactSquareFragment loads through GlideUtils into each hero cell.
     */
    private String heroImg;
    private String heroSpellImg;
    private String typee;
    private String rarity;
    /**
     * Used twice by ArtifactSquareFragment: run through CardStrings.localizeHeroClass for the
     * drawn label, and stored unchanged as the cell's view tag.
     */
    private String cname;
    private String ename;
    private String nickName;
    private String subType;
    private String faq;
    private String rule;
    private String description;
    private String history;
    private String relatedCard;
    private String thumbnail;
    private int visible;
    private int created;
    /**
     * Starts as false for every new bean. The select flag is toggled only by taps on hero cells,
     * and a refill of the fragment's list brings in beans with it reset.
     */
    private boolean select = false;

    public int getAttack() {
        return attack;
    }

    public String getCname() {
        return cname;
    }

    public String getColor() {
        return color;
    }

    public int getCreated() {
        return created;
    }

    public int getDeckable() {
        return deckable;
    }

    public int getDefence() {
        return defence;
    }

    public String getDescription() {
        return description;
    }

    public String getEname() {
        return ename;
    }

    public String getFaq() {
        return faq;
    }

    public int getGold() {
        return gold;
    }

    public int getHashName() {
        return hashName;
    }

    public String getHeroImg() {
        return heroImg;
    }

    public String getHeroSpellImg() {
        return heroSpellImg;
    }

    public String getHistory() {
        return history;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getLife() {
        return life;
    }

    public int getMana() {
        return mana;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOutSiteId() {
        return outSiteId;
    }

    /**
     * price is the only field held as a double; every other number on the bean is an int.
     */
    public double getPrice() {
        return price;
    }

    public String getRarity() {
        return rarity;
    }

    public String getRelatedCard() {
        return relatedCard;
    }

    public String getRule() {
        return rule;
    }

    public int getScore() {
        return score;
    }

    public int getSeries() {
        return series;
    }

    public int getSindex() {
        return sindex;
    }

    public String getSubType() {
        return subType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTypee() {
        return typee;
    }

    public int getVisible() {
        return visible;
    }

    public int getWeight() {
        return weight;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeckable(int deckable) {
        this.deckable = deckable;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setHashName(int hashName) {
        this.hashName = hashName;
    }

    public void setHeroImg(String heroImg) {
        this.heroImg = heroImg;
    }

    public void setHeroSpellImg(String heroSpellImg) {
        this.heroSpellImg = heroSpellImg;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOutSiteId(int outSiteId) {
        this.outSiteId = outSiteId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public void setRelatedCard(String relatedCard) {
        this.relatedCard = relatedCard;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public void setSindex(int sindex) {
        this.sindex = sindex;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    /**
     * Read by the cell's click listener to decide whether the tap shows or hides the check mark.
     */
    public boolean isSelect() {
        return select;
    }

    /**
     * Called together with the check mark's visibility change, so the flag matches what the cell
     * shows.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
