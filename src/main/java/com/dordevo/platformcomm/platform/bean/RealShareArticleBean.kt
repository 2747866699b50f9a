/*
 * Holds a shared article's fields and makes them Parcelable, so they can be passed through an
 * Android Parcel. The secondary constructor and writeToParcel must handle the fields in the same
 * order.
 */
package com.dordevo.platformcomm.platform.bean

import android.os.Parcel
import android.os.Parcelable

import com.draledor.common.domain.IBean

data class RealShareArticleBean(
    val forumUserId: String?,
    val marketType: Int?,
    val screenName: String?,
    val halfYearInc: String?,
    val dayInc: String?,
    val moduleId: String?,
) : IBean, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. marketType is read with
     * readValue so that a written null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(forumUserId)
        // writeValue, unlike writeInt, accepts a null marketType and keeps it distinct from zero.
        parcel.writeValue(marketType)
        parcel.writeString(screenName)
        parcel.writeString(halfYearInc)
        parcel.writeString(dayInc)
        parcel.writeString(moduleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RealShareArticleBean> {
        override fun createFromParcel(parcel: Parcel): RealShareArticleBean {
            return RealShareArticleBean(parcel)
        }

        override fun newArray(size: Int): Array<RealShareArticleBean?> {
            return arrayOfNulls(size)
        }
    }
}
