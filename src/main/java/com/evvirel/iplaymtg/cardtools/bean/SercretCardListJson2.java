/*
 * Wraps a success flag and a DataBean whose only content is a list of CardsBean records, so the
 * cards are reached with getData().getCards(). All three classes are mutable holders with default
 * constructors and getter and setter pairs; nothing is computed or checked. Both data and cards
 * start as null, so each step of that chain needs a null check before use. CardsBean holds 39
 * fields, each read and written by its own accessor pair.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Instances start with data null and success false; setData and setSuccess can be called in either
 * order.
 */
public class SercretCardListJson2 {

    private DataBean data;
    /**
     * Not linked to data: true does not guarantee that data or its card list is present.
     */
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it is created without an outer instance; it has no fields besides cards.
     */
    public static class DataBean {
        /**
         * Stored and returned by reference without copying, so edits made through getCards()
         * change this object's list.
         */
        private List<CardsBean> cards;

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        /**
         * Nested two levels deep, so code outside names it
         * SercretCardListJson2.DataBean.CardsBean; it extends only Object, so it cannot stand in
         * for a CardBean.
         */
        public static class CardsBean {

            private int id;
            private String ename;
            /**
             * gameid is a separate int from id; nothing here relates the two.
             */
            private int gameid;
            private String cname;
            private String rarity;
            /**
             * A String here, whereas GwentRelateDecks.RelatedDecksBean keeps clazz as an int.
             */
            private String clazz;
            private String seriesName;
            private int seriesSize;
            private String thumbnail;
            /**
             * attack, mana and hp are plain ints with no range check, so negative values are
             * stored as given.
             */
            private int attack;
            private String description;
            private int mana;
            private int hp;
            private String seriesAbbr;
            /**
             * factions and faction are both strings and independent; setting one leaves the other
             * unchanged.
             */
            private String factions;
            private String race;
            /**
             * An int, so fractional scores cannot be held, unlike the float score in
             * GwentRelatedCardBean.
             */
            private int score;
            private int series;
            /**
             * standard and wild, like visible, unpackable, goldCard, arena and deckable below, are
             * ints rather than booleans; this class attaches no meaning to particular values.
             */
            private int standard;
            private int wild;
            private String faction;
            private int task;
            /**
             * relatedCard and relatedType are plain strings and are never resolved to other
             * CardsBean records here.
             */
            private String relatedCard;
            private String relatedType;
            /**
             * Stored as a plain int with no conversion.
             */
            private int updated;
            private String rule;
            private int visible;
            private int unpackable;
            private int goldCard;
            /**
             * The gold variants of forge and decompose are stored separately and are not computed
             * from the plain ones.
             */
            private int forge;
            private int goldForge;
            private int decompose;
            private int goldDecompose;
            private String artist;
            private String img;
            /**
             * sindex has no link to id or series; it is stored as given.
             */
            private int sindex;
            private int arena;
            private String faq;
            private int deckable;

            /**
             * Accessors follow the field order; each getter returns the last stored value or the
             * Java default.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getEname() {
                return ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public int getGameid() {
                return gameid;
            }

            public void setGameid(int gameid) {
                this.gameid = gameid;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getRarity() {
                return rarity;
            }

            public void setRarity(String rarity) {
                this.rarity = rarity;
            }

            /**
             * Returns a String, so code that also handles RelatedDecksBean.getClazz(), which
             * returns an int, must convert between them.
             */
            public String getClazz() {
                return clazz;
            }

            public void setClazz(String clazz) {
                this.clazz = clazz;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public int getSeriesSize() {
                return seriesSize;
            }

            public void setSeriesSize(int seriesSize) {
                this.seriesSize = seriesSize;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public int getAttack() {
                return attack;
            }

            public void setAttack(int attack) {
                this.attack = attack;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getMana() {
                return mana;
            }

            public void setMana(int mana) {
                this.mana = mana;
            }

            public int getHp() {
                return hp;
            }

            public void setHp(int hp) {
                this.hp = hp;
            }

            public String getSeriesAbbr() {
                return seriesAbbr;
            }

            public void setSeriesAbbr(String seriesAbbr) {
                this.seriesAbbr = seriesAbbr;
            }

            /**
             * getFactions and getFaction further down read different fields; mixing them up
             * compiles but returns the other field's value.
             */
            public String getFactions() {
                return factions;
            }

            public void setFactions(String factions) {
                this.factions = factions;
            }

            public String getRace() {
                return race;
            }

            public void setRace(String race) {
                this.race = race;
            }

            /**
             * Returns 0 both for a stored 0 and for a score that was never set.
             */
            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getSeries() {
                return series;
            }

            public void setSeries(int series) {
                this.series = series;
            }

            public int getStandard() {
                return standard;
            }

            public void setStandard(int standard) {
                this.standard = standard;
            }

            public int getWild() {
                return wild;
            }

            public void setWild(int wild) {
                this.wild = wild;
            }

            public String getFaction() {
                return faction;
            }

            public void setFaction(String faction) {
                this.faction = faction;
            }

            public int getTask() {
                return task;
            }

            public void setTask(int task) {
                this.task = task;
            }

            public String getRelatedCard() {
                return relatedCard;
            }

            public void setRelatedCard(String relatedCard) {
                this.relatedCard = relatedCard;
            }

            public String getRelatedType() {
                return relatedType;
            }

            public void setRelatedType(String relatedType) {
                this.relatedType = relatedType;
            }

            public int getUpdated() {
                return updated;
            }

            public void setUpdated(int updated) {
                this.updated = updated;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            public int getVisible() {
                return visible;
            }

            public void setVisible(int visible) {
                this.visible = visible;
            }

            /**
             * Returns the raw int; callers decide how to read its values.
             */
            public int getUnpackable() {
                return unpackable;
            }

            public void setUnpackable(int unpackable) {
                this.unpackable = unpackable;
            }

            public int getGoldCard() {
                return goldCard;
            }

            public void setGoldCard(int goldCard) {
                this.goldCard = goldCard;
            }

            public int getForge() {
                return forge;
            }

            public void setForge(int forge) {
                this.forge = forge;
            }

            public int getGoldForge() {
                return goldForge;
            }

            public void setGoldForge(int goldForge) {
                this.goldForge = goldForge;
            }

            public int getDecompose() {
                return decompose;
            }

            public void setDecompose(int decompose) {
                this.decompose = decompose;
            }

            public int getGoldDecompose() {
                return goldDecompose;
            }

            public void setGoldDecompose(int goldDecompose) {
                this.goldDecompose = goldDecompose;
            }

            public String getArtist() {
                return artist;
            }

            public void setArtist(String artist) {
                this.artist = artist;
            }

            /**
             * img and thumbnail are separate strings; setting one leaves the other as it was.
             */
            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getSindex() {
                return sindex;
            }

            public void setSindex(int sindex) {
                this.sindex = sindex;
            }

            public int getArena() {
                return arena;
            }

            public void setArena(int arena) {
                this.arena = arena;
            }

            public String getFaq() {
                return faq;
            }

            public void setFaq(String faq) {
                this.faq = faq;
            }

            public int getDeckable() {
                return deckable;
            }

            /**
             * Last accessor; setters throughout store the argument as given, including null for
             * string fields.
             */
            public void setDeckable(int deckable) {
                this.deckable = deckable;
            }
        }
    }
}
