/*
 * Carries two list sizes, hkListSize and usListSize, as a Parcelable bean.
 */
package com.dordevo.stock.staragency.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class MarketsBean(
        val hkListSize: Int,
        val usListSize: Int
) : IBean, Parcelable {

    /**
     * Fields are read in the same order writeToParcel writes them; swapping one side would
     * exchange the two sizes.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hkListSize)
        parcel.writeInt(usListSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android Parcelable machinery can find it.
     */
    companion object CREATOR : Parcelable.Creator<MarketsBean> {
        override fun createFromParcel(parcel: Parcel): MarketsBean {
            return MarketsBean(parcel)
        }

        override fun newArray(size: Int): Array<MarketsBean?> {
            return arrayOfNulls(size)
        }
    }
}
