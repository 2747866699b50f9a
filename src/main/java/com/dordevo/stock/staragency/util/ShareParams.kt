/*
 * Holds the settings for one share action as mutable properties and makes them Parcelable, so a
 * ShareParams can be put into an Intent or Bundle and rebuilt through CREATOR; writeToParcel and
 * the Parcel constructor must stay in step.
 */
package com.dordevo.stock.staragency.util

import android.os.Parcel
import android.os.Parcelable

class ShareParams() : Parcelable {
    var title: String? = null
    var imageUrl: String? = null
    var showWatermark: Boolean = false
    var content: String? = null
    var shareType: Int = 0
    var linkUrl: String? = null
    var qrCodeUrl: String? = null
    var miniProgramPath: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        imageUrl = parcel.readString()
        showWatermark = parcel.readByte() != 0.toByte()
        content = parcel.readString()
        shareType = parcel.readInt()
        linkUrl = parcel.readString()
        qrCodeUrl = parcel.readString()
        miniProgramPath = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        // The flag is stored as the byte 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (showWatermark) 1 else 0)
        parcel.writeString(content)
        parcel.writeInt(shareType)
        parcel.writeString(linkUrl)
        parcel.writeString(qrCodeUrl)
        parcel.writeString(miniProgramPath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShareParams> {
        override fun createFromParcel(parcel: Parcel): ShareParams = ShareParams(parcel)
        override fun newArray(size: Int): Array<ShareParams?> = arrayOfNulls(size)
    }
}
