package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rank range of the ladder config: name is the tab title, key is the rank range sent to the
 * server. Parcelable, because LadderRankFragment receives it in its arguments ("ladderRank").
 */
public class LadderRankBean implements Parcelable {

    private String key;
    private String name;

    public LadderRankBean() {
    }

    protected LadderRankBean(Parcel in) {
        key = in.readString();
        name = in.readString();
    }

    public static final Creator<LadderRankBean> CREATOR = new Creator<LadderRankBean>() {
        @Override
        public LadderRankBean createFromParcel(Parcel in) {
            return new LadderRankBean(in);
        }

        @Override
        public LadderRankBean[] newArray(int size) {
            return new LadderRankBean[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
    }
}
