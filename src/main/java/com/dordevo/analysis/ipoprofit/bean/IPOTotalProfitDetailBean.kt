/*
 * Holds a member's IPO profit summary as nullable strings and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens the thirteen fields in declaration order, and
 * CREATOR rebuilds an instance through the Parcel constructor, which reads them back in that same
 * order.
 */
package com.dordevo.analysis.ipoprofit.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class IPOTotalProfitDetailBean(

    var memberId: String?=null,
    var sumIpoProfit: String?=null,
    var sumIpoProfitRatio: String?=null,
    var ipoHitRatio: String?=null,
    var ipoHitAmount: String?=null,
    var ipoMissAmount: String?=null,
    var ipoMakeProfitRatio: String?=null,
    var ipoMakeProfitAmount: String?=null,
    var ipoNoProfitAmount: String?=null,
    var outperformRatio: String?=null,
    var rankRatio: String?=null,
    var beginDate: String?=null,
    var endDate: String?=null,
) : IBean,Parcelable {

    /**
     * Reads thirteen strings in exactly the order writeToParcel writes them; adding or reordering
     * a field on only one side would shift every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Null fields are written as null strings, so the Parcel constructor reads them back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(memberId)
        parcel.writeString(sumIpoProfit)
        parcel.writeString(sumIpoProfitRatio)
        parcel.writeString(ipoHitRatio)
        parcel.writeString(ipoHitAmount)
        parcel.writeString(ipoMissAmount)
        parcel.writeString(ipoMakeProfitRatio)
        parcel.writeString(ipoMakeProfitAmount)
        parcel.writeString(ipoNoProfitAmount)
        parcel.writeString(outperformRatio)
        parcel.writeString(rankRatio)
        parcel.writeString(beginDate)
        parcel.writeString(endDate)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the rebuild factory through this CREATOR name.
     */
    companion object CREATOR : Parcelable.Creator<IPOTotalProfitDetailBean> {
        override fun createFromParcel(parcel: Parcel): IPOTotalProfitDetailBean {
            return IPOTotalProfitDetailBean(parcel)
        }

        /**
         * Gives an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<IPOTotalProfitDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
