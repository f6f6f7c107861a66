/*
 * Describes one comment image: a JPEG file under the "comment" image directory, its file Uri, a
 * url, an id, a status and an add-picture flag. The Context constructor builds a fresh file name.
 * writeToParcel and the Parcel constructor carry every field across Android parcels in a fixed
 * order.
 */
package com.evvirel.iplaymtg.bbs.bean;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.util3.FileStorage;

import java.io.File;
import java.util.Random;

public class SimpleImgBean implements Parcelable {
    public File imgFile;
    public Uri uri;
    public int id;
    public int status;
    public String url = "";
    public String name;
    public String path;
    public boolean isAddPic;

    public SimpleImgBean(Context c) {
        Random ran = new Random();
        // The base name is the current time in whole seconds, an underscore, then a random number
        // from 0 to 999999. For example, 1234 seconds and 56 give "1234_56". Two beans made in the
        // same second share a name only if their random draws match.
        String baseName = System.currentTimeMillis() / 1000 + "_" + ran.nextInt(1000000);

        // path joins the directory returned for "comment", the separator and the base name. new
        // File only describes that location and does not create the file.
        path = FileStorage.getImageDir(c, "comment") + File.separator + baseName + ".jpg";
        name = FileStorage.getImageDir(c, "comment") + File.separator;

        imgFile = new File(path);
        // name ends up as just the file name, for example 1234_56.jpg, while path holds the full
        // location.
        name = baseName + ".jpg";

        // Uri.fromFile builds a file-scheme Uri for that path.
        uri = Uri.fromFile(imgFile);
    }

    public int getId() {
        return id;
    }

    public File getImgFile() {
        return imgFile;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAddPic() {
        return isAddPic;
    }

    public void setAddPic(boolean addPic) {
        isAddPic = addPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgFile(File imgFile) {
        this.imgFile = imgFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: name, imgFile
        // (serialized), uri, id, status, url, path, then isAddPic as one byte. Changing one side
        // alone misreads every later field.
        dest.writeString(this.name);
        dest.writeSerializable(this.imgFile);
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeByte(this.isAddPic ? (byte) 1 : (byte) 0);
    }

    public SimpleImgBean(Parcel in) {
        this.name = in.readString();
        this.imgFile = (File) in.readSerializable();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.id = in.readInt();
        this.status = in.readInt();
        this.url = in.readString();
        this.path = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.isAddPic = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SimpleImgBean> CREATOR = new Parcelable.Creator<SimpleImgBean>() {
        @Override
        public SimpleImgBean createFromParcel(Parcel source) {
            return new SimpleImgBean(source);
        }

        @Override
        public SimpleImgBean[] newArray(int size) {
            return new SimpleImgBean[size];
        }
    };
}
