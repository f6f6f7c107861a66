/*
 * Holds one card record, a list of related deck records and a success flag, using the outer class
 * plus two static nested classes, CardBean for the card and RelatedDecksBean for each deck. Every
 * class here is a mutable holder with only a default constructor and getter and setter pairs;
 * nothing is computed, validated or cross-linked. Each getter therefore returns exactly what its
 * setter last stored, or the Java default of null, 0 or false if it was never set. A caller
 * reaches the card with getCard() and the deck entries with getRelatedDecks().
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Instances start empty; filling one takes setCard, setRelatedDecks and setSuccess, in any order,
 * since none of them depends on another.
 */
public class GwentRelateDecks {

    /**
     * CardBean here resolves to the nested class declared below, because a member type shadows any
     * top-level CardBean in the package; GwentRelatedCardBean extends the top-level one instead,
     * so the two are not interchangeable.
     */
    private CardBean card;
    /**
     * False until setSuccess(true) is called; nothing ties it to the other fields, so true does
     * not guarantee that card or relatedDecks is non-null.
     */
    private boolean success;
    /**
     * Null until setRelatedDecks is called; the list is stored and returned by reference without
     * copying, so changes a caller makes through getRelatedDecks() show up in this object.
     */
    private List<RelatedDecksBean> relatedDecks;

    public CardBean getCard() {
        return card;
    }

    public List<RelatedDecksBean> getRelatedDecks() {
        return relatedDecks;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCard(CardBean card) {
        this.card = card;
    }

    /**
     * Replaces the reference only; the previous list is neither cleared nor merged, and null is
     * accepted.
     */
    public void setRelatedDecks(List<RelatedDecksBean> relatedDecks) {
        this.relatedDecks = relatedDecks;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Flat record of a card's values, split into two field groups with accessors between them;
     * declaration order has no effect on how the accessors behave.
     */
    public static class CardBean {

        private String ename;
        private String cname;
        private String description;
        private String loyalty;
        /**
         * Int fields such as this one default to 0, so through the getter an unset value cannot be
         * told apart from a stored 0.
         */
        private int meteoritePowder;
        private String attribute;
        private String seriesImg;
        private String faction;
        private int updated;
        private String ruleNew;
        private String rule;
        /**
         * Held as an int rather than a boolean, so any integer can be stored; this class gives no
         * meaning to particular values, and the same holds for deckable.
         */
        private int visible;
        /**
         * relatedCard and relatedType are plain strings; this class never resolves them to other
         * CardBean instances.
         */
        private String relatedCard;
        private int series;
        /**
         * Kept as text, as is sysScore, while score further down is an int; no conversion between
         * them happens here.
         */
        private String gwentlemenScore;
        private int decompose;
        private int forge;
        private String seriesAbbr;
        private int deckable;
        /**
         * The spelling typee carries into getTypee and setTypee, matching PriceChange and
         * GwentRelatedCardBean.
         */
        private String typee;
        private String sysScore;
        private String rarity;
        private String seriesName;
        /**
         * Nothing here checks that ids are unique, so two instances may carry the same value.
         */
        private int id;
        private String lane;
        private String history;

        /**
         * findex, sindex and tindex are independent int fields; none is derived from another or
         * from id.
         */
        private int findex;
        private String clane;
        private String img;

        /**
         * Accessors for lane, findex, clane and img come ahead of the second field group, which
         * starts at price.
         */
        public String getLane() {
            return lane;
        }

        public void setLane(String lane) {
            this.lane = lane;
        }

        public int getFindex() {
            return findex;
        }

        public void setFindex(int findex) {
            this.findex = findex;
        }

        public String getClane() {
            return clane;
        }

        public void setClane(String clane) {
            this.clane = clane;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Second field group; its accessors follow directly, while those of the first group come
         * after them from getEname on.
         */
        private int price;
        /**
         * An int here, whereas GwentRelatedCardBean keeps score as a float, so a fractional score
         * cannot be held in this class.
         */
        private int score;
        private int power;
        /**
         * goldDecompose and goldForge are separate from decompose and forge in the first group;
         * none is computed from another.
         */
        private int goldDecompose;
        private int goldForge;
        private String relatedType;
        private String faq;
        private int sindex;
        private String nameSimple;
        /**
         * Its accessors are getMPDecompose and setMPDecompose, while GwentRelatedCardBean spells
         * them getmPDecompose and setmPDecompose; code that finds accessors by name must use each
         * class's spelling.
         */
        private int mPDecompose;
        /**
         * seriesSize is stored independently of series, seriesName, seriesAbbr and seriesImg;
         * nothing checks them against each other.
         */
        private int seriesSize;
        private int tindex;
        /**
         * thumbnail and img are separate strings; setting one leaves the other unchanged.
         */
        private String thumbnail;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public int getGoldDecompose() {
            return goldDecompose;
        }

        public void setGoldDecompose(int goldDecompose) {
            this.goldDecompose = goldDecompose;
        }

        public int getGoldForge() {
            return goldForge;
        }

        public void setGoldForge(int goldForge) {
            this.goldForge = goldForge;
        }

        public String getRelatedType() {
            return relatedType;
        }

        public void setRelatedType(String relatedType) {
            this.relatedType = relatedType;
        }

        public String getFaq() {
            return faq;
        }

        public void setFaq(String faq) {
            this.faq = faq;
        }

        public int getSindex() {
            return sindex;
        }

        public void setSindex(int sindex) {
            this.sindex = sindex;
        }

        public String getNameSimple() {
            return nameSimple;
        }

        public void setNameSimple(String nameSimple) {
            this.nameSimple = nameSimple;
        }

        public int getMPDecompose() {
            return mPDecompose;
        }

        public void setMPDecompose(int mPDecompose) {
            this.mPDecompose = mPDecompose;
        }

        public int getSeriesSize() {
            return seriesSize;
        }

        public void setSeriesSize(int seriesSize) {
            this.seriesSize = seriesSize;
        }

        public int getTindex() {
            return tindex;
        }

        public void setTindex(int tindex) {
            this.tindex = tindex;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }


        /**
         * Getters for the first field group; their setters follow as a block starting at setEname.
         */
        public String getEname() {
            return ename;
        }

        public String getCname() {
            return cname;
        }

        public String getDescription() {
            return description;
        }

        public String getLoyalty() {
            return loyalty;
        }

        public int getMeteoritePowder() {
            return meteoritePowder;
        }

        public String getAttribute() {
            return attribute;
        }

        public String getSeriesImg() {
            return seriesImg;
        }

        public String getFaction() {
            return faction;
        }

        public int getUpdated() {
            return updated;
        }

        public String getRuleNew() {
            return ruleNew;
        }

        public String getRule() {
            return rule;
        }

        public int getVisible() {
            return visible;
        }

        public String getRelatedCard() {
            return relatedCard;
        }

        public int getSeries() {
            return series;
        }

        public String getGwentlemenScore() {
            return gwentlemenScore;
        }

        public int getDecompose() {
            return decompose;
        }

        public int getForge() {
            return forge;
        }

        public String getSeriesAbbr() {
            return seriesAbbr;
        }

        public int getDeckable() {
            return deckable;
        }

        public String getTypee() {
            return typee;
        }

        public String getSysScore() {
            return sysScore;
        }

        public String getRarity() {
            return rarity;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public int getId() {
            return id;
        }

        /**
         * Setters store the argument as given, including null for string fields, without trimming
         * or checking.
         */
        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLoyalty(String loyalty) {
            this.loyalty = loyalty;
        }

        public void setMeteoritePowder(int meteoritePowder) {
            this.meteoritePowder = meteoritePowder;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setSeriesImg(String seriesImg) {
            this.seriesImg = seriesImg;
        }

        public void setFaction(String faction) {
            this.faction = faction;
        }

        public void setUpdated(int updated) {
            this.updated = updated;
        }

        public void setRuleNew(String ruleNew) {
            this.ruleNew = ruleNew;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public void setRelatedCard(String relatedCard) {
            this.relatedCard = relatedCard;
        }

        public void setSeries(int series) {
            this.series = series;
        }

        public void setGwentlemenScore(String gwentlemenScore) {
            this.gwentlemenScore = gwentlemenScore;
        }

        public void setDecompose(int decompose) {
            this.decompose = decompose;
        }

        public void setForge(int forge) {
            this.forge = forge;
        }

        public void setSeriesAbbr(String seriesAbbr) {
            this.seriesAbbr = seriesAbbr;
        }

        public void setDeckable(int deckable) {
            this.deckable = deckable;
        }

        public void setTypee(String typee) {
            this.typee = typee;
        }

        public void setSysScore(String sysScore) {
            this.sysScore = sysScore;
        }


        public void setRarity(String rarity) {
            this.rarity = rarity;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setId(int id) {
            this.id = id;
        }
        /**
         * history is declared with the first group, but its accessors close the class.
         */
        public String getHistory() {
            return history;
        }

        public void setHistory(String history) {
            this.history = history;
        }

    }

    /**
     * Flat record of one deck entry, the element type of the outer relatedDecks list; like
     * CardBean it only stores values and starts with Java defaults.
     */
    public static class RelatedDecksBean {

        /**
         * Stored as a plain int with no conversion or range check.
         */
        private int created;
        /**
         * deckImg, img and imgCard are three independent strings; setting one does not fill the
         * others.
         */
        private String deckImg;
        private String tags;
        private int sequence;
        private String remark;
        private int leader;
        private String name;
        private String img;
        private String statistic;
        /**
         * An int here, while SercretCardListJson2's CardsBean keeps clazz as a String, so values
         * cannot be copied between them without conversion.
         */
        private int clazz;
        private String faction;
        /**
         * Its accessors are getSetId and setSetId; the method setId further down writes id, not
         * this field.
         */
        private int setId;
        private int resource;
        private String relatedRes;
        private int visible;
        private String player;
        private int price;
        private String imgCard;
        private String setName;
        private int collectDeckId;
        private int collect;
        private int latestSeries;
        /**
         * pageview and collect change only through their setters; nothing here increments or
         * recomputes them.
         */
        private int pageview;
        /**
         * Kept as a String, so any numeric use needs parsing outside this class.
         */
        private String rank;
        private int id;

        public int getCreated() {
            return created;
        }

        public String getDeckImg() {
            return deckImg;
        }

        public String getTags() {
            return tags;
        }

        public int getSequence() {
            return sequence;
        }

        public String getRemark() {
            return remark;
        }

        public int getLeader() {
            return leader;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getStatistic() {
            return statistic;
        }

        public int getClazz() {
            return clazz;
        }

        public String getFaction() {
            return faction;
        }

        public int getSetId() {
            return setId;
        }

        public int getResource() {
            return resource;
        }

        public String getRelatedRes() {
            return relatedRes;
        }

        public int getVisible() {
            return visible;
        }

        public String getPlayer() {
            return player;
        }

        public int getPrice() {
            return price;
        }

        public String getImgCard() {
            return imgCard;
        }

        public String getSetName() {
            return setName;
        }

        public int getCollectDeckId() {
            return collectDeckId;
        }

        public int getCollect() {
            return collect;
        }

        public int getLatestSeries() {
            return latestSeries;
        }

        public int getPageview() {
            return pageview;
        }

        public String getRank() {
            return rank;
        }

        public int getId() {
            return id;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setDeckImg(String deckImg) {
            this.deckImg = deckImg;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setLeader(int leader) {
            this.leader = leader;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setStatistic(String statistic) {
            this.statistic = statistic;
        }

        public void setClazz(int clazz) {
            this.clazz = clazz;
        }

        public void setFaction(String faction) {
            this.faction = faction;
        }

        /**
         * Writes the setId field; despite the similar name, setId(int) is a different method that
         * writes id.
         */
        public void setSetId(int setId) {
            this.setId = setId;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }

        public void setRelatedRes(String relatedRes) {
            this.relatedRes = relatedRes;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public void setPlayer(String player) {
            this.player = player;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setImgCard(String imgCard) {
            this.imgCard = imgCard;
        }

        public void setSetName(String setName) {
            this.setName = setName;
        }

        public void setCollectDeckId(int collectDeckId) {
            this.collectDeckId = collectDeckId;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public void setLatestSeries(int latestSeries) {
            this.latestSeries = latestSeries;
        }

        public void setPageview(int pageview) {
            this.pageview = pageview;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * Writes id only; the setId field is written by setSetId.
         */
        public void setId(int id) {
            this.id = id;
        }
    }
}
