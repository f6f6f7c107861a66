/*
 * Carries four ints between activities through a Parcel. writeToParcel and the Parcel constructor
 * must use the same field order.
 */
package com.evvirel.iplaymtg.bbs.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Window position and measured size of the view a video post was opened from, passed to
 * PostVideoActivity as the "attr" extra.
 */
public class ViewAttr implements Parcelable {
    private int x;
    private int y;
    private int width;
    private int height;

    public ViewAttr() {
    }

    /**
     * The fields are read in the same order writeToParcel writes them: x, y, width, height. A
     * mismatch would swap values.
     */
    protected ViewAttr(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild the object when reading it from an Intent extra.
     */
    public static final Creator<ViewAttr> CREATOR = new Creator<ViewAttr>() {
        @Override
        public ViewAttr createFromParcel(Parcel in) {
            return new ViewAttr(in);
        }

        @Override
        public ViewAttr[] newArray(int size) {
            return new ViewAttr[size];
        }
    };

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field has to be added in the same position here and in the Parcel constructor.
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
