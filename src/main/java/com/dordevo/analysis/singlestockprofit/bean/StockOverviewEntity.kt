/*
 * Holds a stock overview result as five nullable strings: total revenue, profit, loss, stock count
 * and latest trade date. It implements Parcelable by hand so it can pass through Android Parcels.
 */
package com.dordevo.analysis.singlestockprofit.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class StockOverviewEntity(
    val totalRevenue: String? = null,
    val profit: String? = null,
    val loss: String? = null,
    val stockCount: String? = null,
    val maxTradeDate: String? = null,
) : IBean, Parcelable {

    /**
     * Reads the five strings in the same order writeToParcel writes them; reordering either side
     * would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Null fields survive the round trip, since writeString accepts null and readString returns
     * it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(totalRevenue)
        parcel.writeString(profit)
        parcel.writeString(loss)
        parcel.writeString(stockCount)
        parcel.writeString(maxTradeDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StockOverviewEntity> {
        override fun createFromParcel(parcel: Parcel): StockOverviewEntity {
            return StockOverviewEntity(parcel)
        }

        override fun newArray(size: Int): Array<StockOverviewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
