/*
 * Holds one card's series, deck and display fields as a mutable, serializable value with plain
 * getters and setters. The three-argument constructor fills only the series name, abbreviation and
 * id. The no-argument constructor leaves every field at its Java default, and clone returns a
 * shallow copy of all fields.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;

public class CardBean  implements Serializable, Cloneable {
    /**
     * Fixed so that serialized instances still read back after compatible field changes; changing
     * it makes previously written objects fail to deserialize.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private String seriesName;// 新增的自定义集合的名称或缩写
    private String seriesAbbr;
    /**
     * Starts at 0, as deckSize does, so a card built by either constructor reports zero until a
     * setter runs.
     */
    private int seriesSize = 0;
    private boolean select = false;
    private int deckSize = 0;
    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly.
     */
    public boolean isMark;
    private int orderId;
    private String thumbnail;
    private String img;
    private int id;
    private String rarity; //稀有度
    private String posTag;
    private String clazz;
    private int series;
    private String sindex;
    private int index;
    private boolean checked;

    public CardBean(String seriesName, String seriesAbbr, int id) {
        this.seriesName = seriesName;
        this.seriesAbbr = seriesAbbr;
        this.id = id;
    }

    public String getClazz() {
        return clazz;
    }

    public int getDeckSize() {
        return deckSize;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIndex() {
        return index;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPosTag() {
        return posTag;
    }

    public String getRarity() {
        return rarity;
    }

    public int getSeries() {
        return series;
    }

    public String getSeriesAbbr() {
        return seriesAbbr;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSeriesSize() {
        return seriesSize;
    }

    public String getSindex() {
        return sindex;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Declared among the methods, but it is still an instance field; it is reached only through
     * getdIndex and setdIndex with the lowercase d.
     */
    private int dIndex ;

    public int getdIndex() {
        return dIndex;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setDeckSize(int deckSize) {
        this.deckSize = deckSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPosTag(String posTag) {
        this.posTag = posTag;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public void setSeriesAbbr(String seriesAbbr) {
        this.seriesAbbr = seriesAbbr;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesSize(int seriesSize) {
        this.seriesSize = seriesSize;
    }

    /**
     * Stores the snidex argument into sindex; the parameter spelling differs from the field it
     * fills.
     */
    public void setSindex(String snidex) {
        this.sindex = snidex;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setdIndex(int dIndex) {
        this.dIndex = dIndex;
    }

    /**
     * Cannot actually throw here because the class implements Cloneable. The copy is shallow, so
     * String fields are shared between original and clone, and the public isMark flag is copied
     * too.
     */
    @Override
    public CardBean clone() throws CloneNotSupportedException {
        return (CardBean) super.clone();
    }

    public CardBean() {}
}
