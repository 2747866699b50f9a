/*
 * Carries a watchlist stock's code, data type, name and option flag, all nullable, and is
 * Parcelable so it can be written to a Parcel and rebuilt from one; writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.dordevo.stock.watchlist.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean
import kotlin.jvm.JvmField

data class WatchlistJSBean(
    var stockCode: String? = null,
    var dataType: String? = null,
    var stockName: String? = null,
    @JvmField var isOption: Boolean? = null
) : IBean, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; readValue with a safe cast
     * keeps a null isOption as null instead of turning it into false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stockCode)
        parcel.writeString(dataType)
        parcel.writeString(stockName)
        parcel.writeValue(isOption)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WatchlistJSBean> {
        override fun createFromParcel(parcel: Parcel): WatchlistJSBean {
            return WatchlistJSBean(parcel)
        }

        override fun newArray(size: Int): Array<WatchlistJSBean?> {
            return arrayOfNulls(size)
        }
    }
}
