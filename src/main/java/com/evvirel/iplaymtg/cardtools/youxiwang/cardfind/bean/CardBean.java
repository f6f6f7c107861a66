/*
 * Holds one card from a search result list and moves it between Android components as a
 * Parcelable. Fields have plain getters and setters. getJson builds a JSONObject of most fields,
 * while writeToParcel and the Parcel constructor serialize a fixed sequence of them. The ph flag
 * marks padding entries that CardFindAdapter inserts to fill rows; it is neither parcelled nor put
 * in the JSON.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBean implements Parcelable {
    private int maxNumber;
    private String card_id;
    private String cname;
    private String img;
    private String thumbnail;
    private int sort;
    private String type_attribute;

    public String getCard_id()
    {
        return this.card_id;
    }

    public String getCname()
    {
        return this.cname;
    }

    public String getFaction()
    {
        return this.faction;
    }

    public String getImg()
    {
        return this.img;
    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so unset String fields are
     * absent from the result rather than present as null; thumbnail, maxNumber and ph are never
     * written.
     */
    public JSONObject getJson()
    {
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("card_id", this.card_id);
            localJSONObject.put("sort", this.sort);
            localJSONObject.put("type_attribute", this.type_attribute);
            localJSONObject.put("img", this.img);
            localJSONObject.put("use_limit", this.use_limit);
            localJSONObject.put("cname", this.cname);
            localJSONObject.put("rarity", this.rarity);
            localJSONObject.put("star", this.star);
            localJSONObject.put("faction", this.faction);
            localJSONObject.put("race", this.race);
            localJSONObject.put("select_num", this.select_num);
        }
        catch (JSONException localJSONException)
        {
            // The stack trace is printed and the object built so far is still returned, so the
            // result can lack the keys after the failing put.
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }

    public int getMaxNumber()
    {
        return this.maxNumber;
    }

    public String getRace()
    {
        return this.race;
    }

    public String getRarity()
    {
        return this.rarity;
    }

    public int getSelect_num()
    {
        return this.select_num;
    }

    public int getSort()
    {
        return this.sort;
    }

    public int getStar()
    {
        return this.star;
    }

    public String getThumbnail()
    {
        return this.thumbnail;
    }

    public String getType_attribute()
    {
        return this.type_attribute;
    }

    public String getUse_limit()
    {
        return this.use_limit;
    }

    public boolean isPh()
    {
        return this.ph;
    }

    public void setCard_id(String paramString)
    {
        this.card_id = paramString;
    }

    public void setCname(String paramString)
    {
        this.cname = paramString;
    }

    public void setFaction(String paramString)
    {
        this.faction = paramString;
    }

    public void setImg(String paramString)
    {
        this.img = paramString;
    }

    public void setMaxNumber(int paramInt)
    {
        this.maxNumber = paramInt;
    }

    public void setPh(boolean paramBoolean)
    {
        this.ph = paramBoolean;
    }

    public void setRace(String paramString)
    {
        this.race = paramString;
    }

    public void setRarity(String paramString)
    {
        this.rarity = paramString;
    }

    public void setSelect_num(int paramInt)
    {
        this.select_num = paramInt;
    }

    public void setSort(int paramInt)
    {
        this.sort = paramInt;
    }

    public void setStar(int paramInt)
    {
        this.star = paramInt;
    }

    public void setThumbnail(String paramString)
    {
        this.thumbnail = paramString;
    }

    public void setType_attribute(String paramString)
    {
        this.type_attribute = paramString;
    }

    public void setUse_limit(String paramString)
    {
        this.use_limit = paramString;
    }

    private int star;
    private String rarity;
    private String race;
    private String use_limit;
    private String faction;
    private int select_num;
    // Marks a placeholder entry used to pad a row; not written to the parcel.
    private boolean ph;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order must match the Parcel constructor
        // exactly; a new field has to go at the same place in both.
        dest.writeString(this.card_id);
        dest.writeString(this.cname);
        dest.writeString(this.img);
        dest.writeString(this.thumbnail);
        dest.writeInt(this.sort);
        dest.writeString(this.type_attribute);
        dest.writeString(this.faction);
        dest.writeInt(this.star);
        dest.writeString(this.rarity);
        dest.writeString(this.race);
        dest.writeString(this.use_limit);
        dest.writeInt(this.select_num);
        dest.writeInt(this.maxNumber);
    }

    public CardBean() {
    }

    /**
     * Reads in the order writeToParcel wrote; ph is not read, so a placeholder comes back as an
     * ordinary card with ph false.
     */
    public CardBean(Parcel in) {
        this.card_id = in.readString();
        this.cname = in.readString();
        this.img = in.readString();
        this.thumbnail = in.readString();
        this.sort = in.readInt();
        this.type_attribute = in.readString();
        this.faction = in.readString();
        this.star = in.readInt();
        this.rarity = in.readString();
        this.race = in.readString();
        this.use_limit = in.readString();
        this.select_num = in.readInt();
        this.maxNumber = in.readInt();
    }

    /**
     * Android uses this creator to rebuild CardBean objects and arrays from a Parcel, calling the
     * Parcel constructor for each.
     */
    public static final Parcelable.Creator<CardBean> CREATOR = new Parcelable.Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel source) {
            return new CardBean(source);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };
}
