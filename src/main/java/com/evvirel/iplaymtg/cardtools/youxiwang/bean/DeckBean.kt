/*
 * Describes one deck and makes it Parcelable so it can pass between Android components. The parcel
 * constructor reads back the fourteen values in the exact order writeToParcel wrote them, with
 * each boolean stored as one byte. Fields that are never set keep -1 or an empty string.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.bean

import android.os.Parcel
import android.os.Parcelable

class DeckBean() : Parcelable {

    var deck_id: Int = -1
    var deck_name: String =""
    var deck_type:String =""
    var skill: String = ""
    var created_at: Int = -1
    var deck_info: String =""
    var description:String =""
    var tags:String =""
    var favor_count: String = ""
    var is_visible: String = ""
    var source: Int = -1
    var share_url: String =""
    var is_edit: Boolean = false
    var is_select: Boolean = false

    constructor(parcel: Parcel) : this() {
        deck_id = parcel.readInt()
        // Each string goes through toString(), so a null string read from the parcel becomes the
        // text "null" rather than null.
        deck_name = parcel.readString().toString()
        deck_type = parcel.readString().toString()
        skill = parcel.readString().toString()
        created_at = parcel.readInt()
        deck_info = parcel.readString().toString()
        description = parcel.readString().toString()
        tags = parcel.readString().toString()
        favor_count = parcel.readString().toString()
        is_visible = parcel.readString().toString()
        source = parcel.readInt()
        share_url = parcel.readString().toString()
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        is_edit = parcel.readByte() != 0.toByte()
        is_select = parcel.readByte() != 0.toByte()
    }

    /**
     * The write order must match the parcel constructor field by field. Reordering, adding or
     * removing a field on only one side shifts every later read.
     */
    override fun writeToParcel( parcel:Parcel, flags: Int) {
        parcel.writeInt(deck_id)
        parcel.writeString(deck_name)
        parcel.writeString(deck_type)
        parcel.writeString(skill)
        parcel.writeInt(created_at)
        parcel.writeString(deck_info)
        parcel.writeString(description)
        parcel.writeString(tags)
        parcel.writeString(favor_count)
        parcel.writeString(is_visible)
        parcel.writeInt(source)
        parcel.writeString(share_url)
        parcel.writeByte(if (is_edit) 1 else 0)
        parcel.writeByte(if (is_select) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so the Android framework can find it when unparcelling. newArray returns
     * an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<DeckBean> {
        override fun createFromParcel(parcel: Parcel): DeckBean {
            return DeckBean(parcel)
        }

        override fun newArray(size: Int): Array<DeckBean?> {
            return arrayOfNulls(size)
        }
    }
}
