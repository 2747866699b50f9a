/*
 * Writes seven nullable strings and an optional list of ImageInfo into an Android Parcel and
 * rebuilds the object from one. The secondary constructor and writeToParcel must handle the fields
 * in the same order, and CREATOR ties the two together.
 */
package com.dordevo.platformcomm.platform.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import java.util.ArrayList

data class ReportWithPicBean(
    val id: String?,
    val forumuserId: String?,
    val remark: String?,
    val type: String?,
    val source: String?,
    val accusationDetail: String?,
    val from: String?,
    val selectImgList: ArrayList<ImageInfo>?
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; reordering either side alone shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(ImageInfo.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(forumuserId)
        parcel.writeString(remark)
        parcel.writeString(type)
        parcel.writeString(source)
        parcel.writeString(accusationDetail)
        parcel.writeString(from)
        // A null list is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(selectImgList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through a static CREATOR field, so the companion must keep this
     * name.
     */
    companion object CREATOR : Parcelable.Creator<ReportWithPicBean> {
        override fun createFromParcel(parcel: Parcel): ReportWithPicBean {
            return ReportWithPicBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportWithPicBean?> {
            return arrayOfNulls(size)
        }
    }
}
