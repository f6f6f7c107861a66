/*
 * Carries a page of records between Android components by implementing Parcelable at two levels.
 * The outer object writes its three header strings and status, then its list of records, and each
 * record writes its own sixteen fields. Reconstruction runs through each class's CREATOR, which
 * calls the Parcel constructor that reads values back in exactly the order writeToParcel wrote
 * them. A Parcel holds no field names, so any change to one side must be mirrored on the other, or
 * every later read shifts onto the wrong value.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Pokemon_Home_Page_Entity implements Parcelable {

    private String count;
    private String info;
    private String infocode;
    private int status;
    private List<DatasBean> datas;

    /**
     * Needed besides the Parcel constructor so code can create an empty instance and fill it
     * through the setters.
     */
    public Pokemon_Home_Page_Entity() {
    }

    public String getCount() {
        return count;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public String getInfo() {
        return info;
    }

    public String getInfocode() {
        return infocode;
    }

    public int getStatus() {
        return status;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInfocode(String infocode) {
        this.infocode = infocode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Splices in the list's own text; a list that was never set prints as null.
        return "Pokemon_Home_Page_Entity{" +
                "count='" + count + '\'' +
                ", info='" + info + '\'' +
                ", infocode='" + infocode + '\'' +
                ", status=" + status +
                ", datas=" + datas +
                '}';
    }

    /**
     * Each element parcels itself independently, which lets the outer writeList store a list of
     * these and rebuild them through this class's CREATOR.
     */
    public static class DatasBean implements Parcelable {

        private String _address;
        private String _city;
        private String _createtime;
        private String _district;
        private String _location;
        private String _name;
        private String _province;
        private String _updatetime;
        private String _id;
        private String clazz;
        private String content;
        private int level;
        private String genius_name;
        private int uid;
        /**
         * The element type is unchecked; when parcelled, elements are written by their runtime
         * type, so they must be values Parcel.writeValue accepts, or writeList throws at runtime.
         */
        private List<?> _image;
        private int genius;

        /**
         * Lets code build an empty record and fill it through setters, separately from the Parcel
         * path.
         */
        public DatasBean() {
        }

        public String getClazz() {
            return clazz;
        }

        public String getContent() {
            return content;
        }

        public int getGenius() {
            return genius;
        }

        public String getGenius_name() {
            return genius_name;
        }

        public int getLevel() {
            return level;
        }

        public int getUid() {
            return uid;
        }

        public String get_address() {
            return _address;
        }

        public String get_city() {
            return _city;
        }

        public String get_createtime() {
            return _createtime;
        }

        public String get_district() {
            return _district;
        }

        public String get_id() {
            return _id;
        }

        public List<?> get_image() {
            return _image;
        }

        public String get_location() {
            return _location;
        }

        public String get_name() {
            return _name;
        }

        public String get_province() {
            return _province;
        }

        public String get_updatetime() {
            return _updatetime;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGenius(int genius) {
            this.genius = genius;
        }

        public void setGenius_name(String genius_name) {
            this.genius_name = genius_name;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void set_address(String _address) {
            this._address = _address;
        }

        public void set_city(String _city) {
            this._city = _city;
        }

        public void set_createtime(String _createtime) {
            this._createtime = _createtime;
        }

        public void set_district(String _district) {
            this._district = _district;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public void set_image(List<?> _image) {
            this._image = _image;
        }

        public void set_location(String _location) {
            this._location = _location;
        }

        public void set_name(String _name) {
            this._name = _name;
        }

        public void set_province(String _province) {
            this._province = _province;
        }

        public void set_updatetime(String _updatetime) {
            this._updatetime = _updatetime;
        }

        @Override
        public String toString() {
            return "DatasBean{" +
                    "_id='" + _id + '\'' +
                    ", _location='" + _location + '\'' +
                    ", _name='" + _name + '\'' +
                    ", _address='" + _address + '\'' +
                    ", genius_name='" + genius_name + '\'' +
                    ", content='" + content + '\'' +
                    ", uid=" + uid +
                    ", level=" + level +
                    ", genius=" + genius +
                    ", clazz='" + clazz + '\'' +
                    ", _createtime='" + _createtime + '\'' +
                    ", _updatetime='" + _updatetime + '\'' +
                    ", _province='" + _province + '\'' +
                    ", _city='" + _city + '\'' +
                    ", _district='" + _district + '\'' +
                    ", _image=" + _image +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero flags: this record carries no file descriptors that need special handling.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Write order is the contract with the Parcel constructor below: six strings, then
            // uid, level and genius as ints, then clazz, the two time strings, _province, _city
            // and _district, and the image list last.
            parcel.writeString(_id);
            parcel.writeString(_location);
            parcel.writeString(_name);
            parcel.writeString(_address);
            parcel.writeString(genius_name);
            parcel.writeString(content);
            parcel.writeInt(uid);
            parcel.writeInt(level);
            parcel.writeInt(genius);
            parcel.writeString(clazz);
            parcel.writeString(_createtime);
            parcel.writeString(_updatetime);
            parcel.writeString(_province);
            parcel.writeString(_city);
            parcel.writeString(_district);
            // Written last so it is read last; writeList records the size and then each element.
            parcel.writeList(_image);
        }

        public DatasBean(Parcel parcel) {
            // Mirrors writeToParcel one read per write; reading an int where a String was written,
            // or skipping a field, misaligns every value after it.
            _id = parcel.readString();
            _location = parcel.readString();
            _name = parcel.readString();
            _address = parcel.readString();
            genius_name = parcel.readString();
            content = parcel.readString();
            uid = parcel.readInt();
            level = parcel.readInt();
            genius = parcel.readInt();
            clazz = parcel.readString();
            _createtime = parcel.readString();
            _updatetime = parcel.readString();
            _province = parcel.readString();
            _city = parcel.readString();
            _district = parcel.readString();
            // A fresh list is assigned before readList fills it, so the field is never null after
            // unparcelling: a list written as null comes back empty, and one written with two
            // elements comes back with those two.
            parcel.readList(_image = new ArrayList(), String.class.getClassLoader());
        }
        /**
         * Required by Parcelable: Android looks up this static field by name to rebuild instances,
         * for example when the outer readList meets an element of this class.
         */
        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel parcel) {
                return new DatasBean(parcel);
            }

            @Override
            public DatasBean[] newArray(int i) {
                // Returns an array of the requested size with every slot null, for Parcel's
                // typed-array reads.
                return new DatasBean[i];
            }
        };
    }

    @Override
    public int describeContents() {
        // Zero flags: the page holds no file descriptors either.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Header fields go first and the list last, matching the order the Parcel constructor
        // reads them.
        parcel.writeString(count);
        parcel.writeString(info);
        parcel.writeString(infocode);
        parcel.writeInt(status);
        // Each DatasBean is written with its class name before its own fields, which is how
        // readList later finds DatasBean.CREATOR.
        parcel.writeList(datas);
    }

    public Pokemon_Home_Page_Entity(Parcel parcel) {
        count = parcel.readString();
        info = parcel.readString();
        infocode = parcel.readString();
        status = parcel.readInt();
        // Passing DatasBean's class loader lets readList resolve the class name written for each
        // element; as with the images, a null list comes back as an empty one.
        parcel.readList(datas = new ArrayList(), DatasBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild a page from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public final static Creator<Pokemon_Home_Page_Entity> CREATOR = new Creator<Pokemon_Home_Page_Entity>() {
        @Override
        public Pokemon_Home_Page_Entity createFromParcel(Parcel parcel) {
            return new Pokemon_Home_Page_Entity(parcel);
        }

        @Override
        public Pokemon_Home_Page_Entity[] newArray(int i) {
            return new Pokemon_Home_Page_Entity[i];
        }
    };
}
