/*
 * Holds one deck record as mutable fields layered on DeckBean. Each field has a getter and a
 * setter that read or assign it directly, with no checks, conversion or copying. Unset fields keep
 * Java defaults: 0 for the int and long values, null for the strings and false for the copy flag.
 * A caller therefore cannot tell an absent value from a stored zero.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class GwentDeckBean extends DeckBean {
    private String ability;
    private int clazz;
    private String faction;
    private String format;
    private int goldPrice;
    /**
     * hates, likes, pageview and reply are independent ints. Nothing here keeps them non-negative
     * or in step with each other, so each holds exactly what was last set.
     */
    private int hates;
    private String icon;
    private String img;
    /**
     * The flag is exposed as isCopyDeck() and setCopyDeck(), so under JavaBeans naming its
     * property is copyDeck, not isCopyDeck. Code that looks the property up by name must use
     * copyDeck.
     */
    private boolean isCopyDeck;
    private int leader;
    private int likes;
    private int pageview;
    private int price;
    private String rank;
    private int recruitTotal;
    private int reply;
    private int setId;
    private String statistic;
    /**
     * updated is a long here, while the set and series beans hold updated as an int. Copying a
     * value from this bean into one of them needs an explicit narrowing cast.
     */
    private long updated;
    private int user;
    private String username;
    private int visible;

    public String getAbility() {
        return ability;
    }

    public int getClazz() {
        return clazz;
    }

    public String getFaction() {
        return faction;
    }

    public String getFormat() {
        return format;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getHates() {
        return hates;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public int getLeader() {
        return leader;
    }

    public int getLikes() {
        return likes;
    }

    public int getPageview() {
        return pageview;
    }

    public int getPrice() {
        return price;
    }

    public String getRank() {
        return rank;
    }

    public int getRecruitTotal() {
        return recruitTotal;
    }

    public int getReply() {
        return reply;
    }

    public int getSetId() {
        return setId;
    }

    public String getStatistic() {
        return statistic;
    }

    public long getUpdated() {
        return updated;
    }

    public int getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public int getVisible() {
        return visible;
    }

    public boolean isCopyDeck() {
        return isCopyDeck;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    /**
     * The parameter copyDeck has a different name from the field isCopyDeck, so the assignment
     * needs no this prefix.
     */
    public void setCopyDeck(boolean copyDeck) {
        isCopyDeck = copyDeck;
    }

    public void setFaction(String faction) {
        this.faction = faction;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setHates(int hates) {
        this.hates = hates;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRecruitTotal(int recruitTotal) {
        this.recruitTotal = recruitTotal;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public void setStatistic(String statistic) {
        this.statistic = statistic;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
