/*
 * Holds the full details of one card as a plain data object: each getter and setter returns or
 * assigns its field directly, with no checks or conversion. Apart from is_collect, every value is
 * a String, including numeric-looking ones such as atk, def, star and sort, so callers must parse
 * them. toString writes a one-line dump of the fields.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean;

public class CardDetailBean {
    private String adjustment;
    /**
     * Kept as text, so any value, numeric or not, is stored exactly as given and must be parsed
     * before arithmetic.
     */
    private String atk;
    private String card_id;
    private String card_type;
    private String cname;
    /**
     * Stored as raw text with no date parsing; its format is whatever the setter was given.
     */
    private String created_at;
    private String def;
    private String description;
    private String ename;
    private String faction;
    private String img;
    private String included;
    /**
     * The only int field; it is 0 until setIs_collect runs, and the getter returns the raw number
     * with no boolean conversion.
     */
    private int is_collect;
    private String jname;
    private String link_direction;
    private String pendulum_effect;
    private String pendulum_left;
    private String pendulum_right;
    private String race;
    private String rarity;
    /**
     * sort and star are Strings here, while CardBean holds them as int, so moving values between
     * the two beans needs a parse or a format step.
     */
    private String sort;
    private String source;
    private String star;
    private String thumbnail;

    public String getAdjustment() {
        return adjustment;
    }

    public String getAtk() {
        return atk;
    }

    /**
     * Every String getter returns null for a field that was never set.
     */
    public String getCard_id() {
        return card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCname() {
        return cname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDef() {
        return def;
    }

    public String getDescription() {
        return description;
    }

    public String getEname() {
        return ename;
    }

    public String getFaction() {
        return faction;
    }

    public String getImg() {
        return img;
    }

    public String getIncluded() {
        return included;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getJname() {
        return jname;
    }

    public String getLink_direction() {
        return link_direction;
    }

    public String getPendulum_effect() {
        return pendulum_effect;
    }

    public String getPendulum_left() {
        return pendulum_left;
    }

    public String getPendulum_right() {
        return pendulum_right;
    }

    public String getRace() {
        return race;
    }

    public String getRarity() {
        return rarity;
    }

    public String getSort() {
        return sort;
    }

    public String getSource() {
        return source;
    }

    public String getStar() {
        return star;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType_attribute() {
        return type_attribute;
    }

    public String getUse_limit() {
        return use_limit;
    }

    public void setAdjustment(String paramString) {
        this.adjustment = paramString;
    }

    public void setAtk(String paramString) {
        this.atk = paramString;
    }

    public void setCard_id(String paramString) {
        this.card_id = paramString;
    }

    public void setCard_type(String paramString) {
        this.card_type = paramString;
    }

    public void setCname(String paramString) {
        this.cname = paramString;
    }

    public void setCreated_at(String paramString) {
        this.created_at = paramString;
    }

    public void setDef(String paramString) {
        this.def = paramString;
    }

    public void setDescription(String paramString) {
        this.description = paramString;
    }

    public void setEname(String paramString) {
        this.ename = paramString;
    }

    public void setFaction(String paramString) {
        this.faction = paramString;
    }

    public void setImg(String paramString) {
        this.img = paramString;
    }

    public void setIncluded(String paramString) {
        this.included = paramString;
    }

    public void setIs_collect(int paramInt) {
        this.is_collect = paramInt;
    }

    public void setJname(String paramString) {
        this.jname = paramString;
    }

    public void setLink_direction(String paramString) {
        this.link_direction = paramString;
    }

    public void setPendulum_effect(String paramString) {
        this.pendulum_effect = paramString;
    }

    public void setPendulum_left(String paramString) {
        this.pendulum_left = paramString;
    }

    public void setPendulum_right(String paramString) {
        this.pendulum_right = paramString;
    }

    public void setRace(String paramString) {
        this.race = paramString;
    }

    public void setRarity(String paramString) {
        this.rarity = paramString;
    }

    public void setSort(String paramString) {
        this.sort = paramString;
    }

    public void setSource(String paramString) {
        this.source = paramString;
    }

    public void setStar(String paramString) {
        this.star = paramString;
    }

    public void setThumbnail(String paramString) {
        this.thumbnail = paramString;
    }

    public void setType_attribute(String paramString) {
        this.type_attribute = paramString;
    }

    public void setUse_limit(String paramString) {
        this.use_limit = paramString;
    }

    @Override
    public String toString() {
        // Concatenates fields as name='value'; an unset String prints as the text null inside the
        // quotes, and is_collect is written without quotes.
        return "CardDetailBean{card_id='" + this.card_id + '\'' + ", cname='" + this.cname + '\'' + ", ename='" + this.ename + '\'' + ", jname='" + this.jname + '\'' + ", card_type='" + this.card_type + '\'' + ", type_attribute='" + this.type_attribute + '\'' + ", description='" + this.description + '\'' + ", source='" + this.source + '\'' + ", img='" + this.img + '\'' + ", thumbnail='" + this.thumbnail + '\'' + ", race='" + this.race + '\'' + ", faction='" + this.faction + '\'' + ", star='" + this.star + '\'' + ", rarity='" + this.rarity + '\'' + ", atk='" + this.atk + '\'' + ", def='" + this.def + '\'' + ", use_limit='" + this.use_limit + '\'' + ", pendulum_left='" + this.pendulum_left + '\'' + ", pendulum_right='" + this.pendulum_right + '\'' + ", link_direction='" + this.link_direction + '\'' + ", adjustment='" + this.adjustment + '\'' + ", included='" + this.included + '\'' + ", created_at='" + this.created_at + '\'' + ", sort='" + this.sort + '\'' + ", is_collect=" + this.is_collect + '}';
    }

    /**
     * Declared after the methods but ordinary fields all the same; getType_attribute and
     * getUse_limit read them, and toString includes both.
     */
    private String type_attribute;
    private String use_limit;
}
