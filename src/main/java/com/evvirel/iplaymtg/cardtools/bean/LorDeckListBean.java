/*
 * Holds one deck list entry (author, created int, id, name, region icon and ref, and a list of
 * hero image strings) and implements Parcelable so it can travel in an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back sequentially. CREATOR builds instances through that constructor.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LorDeckListBean implements Parcelable {

    private String author;
    private int created;
    private int id;
    private String name;
    private String regionIcon;
    private String regionRef;
    private List<String> heroImg;

    public String getAuthor() {
        return author;
    }

    public int getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRegionIcon() {
        return regionIcon;
    }

    public String getRegionRef() {
        return regionRef;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionIcon(String regionIcon) {
        this.regionIcon = regionIcon;
    }

    public void setRegionRef(String regionRef) {
        this.regionRef = regionRef;
    }

    public List<String> getHeroImg() {
        return heroImg;
    }

    public void setHeroImg(List<String> heroImg) {
        this.heroImg = heroImg;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(author);
        parcel.writeInt(created);
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(regionIcon);
        parcel.writeString(regionRef);
        // writeStringList writes the length and then each string, or -1 for a null list, which
        // createStringArrayList reads back as null.
        parcel.writeStringList(heroImg);
    }

    /**
     * No-argument constructor for building an empty entry and filling it through the setters.
     */
    public LorDeckListBean(){}

    public LorDeckListBean(Parcel in){
        this.author = in.readString();
        this.created = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.regionIcon = in.readString();
        this.regionRef = in.readString();
        this.heroImg = in.createStringArrayList();
    }

    /**
     * Android requires this public static CREATOR field on a Parcelable; newArray returns a typed
     * array of the requested length with every slot null.
     */
    public static final Creator<LorDeckListBean> CREATOR = new Creator<LorDeckListBean>() {
        @Override
        public LorDeckListBean createFromParcel(Parcel parcel) {
            return new LorDeckListBean(parcel);
        }

        @Override
        public LorDeckListBean[] newArray(int i) {
            return new LorDeckListBean[i];
        }
    };
}
