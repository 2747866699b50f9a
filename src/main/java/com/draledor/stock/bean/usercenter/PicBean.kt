/*
 * Picture record of two nullable strings that Android can pass through a Parcel.
 */
package com.draledor.stock.bean.usercenter

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class PicBean(val picId: String?, val originalPic: String?) : IBean, Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them; changing either order would
     * swap picId and originalPic.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(picId)
        parcel.writeString(originalPic)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it; newArray returns an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<PicBean> {
        override fun createFromParcel(parcel: Parcel): PicBean {
            return PicBean(parcel)
        }

        override fun newArray(size: Int): Array<PicBean?> {
            return arrayOfNulls(size)
        }
    }
}
