/*
 * Carries eleven nullable string fields about a stock and its returns, and can be passed through
 * an Android Parcel. writeToParcel and the parcel constructor handle the fields in the same order.
 * Adding, removing or reordering a field must change both, or values land in the wrong properties.
 */
package com.dordevo.trade.condorder.mycond.data

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class CondIncomeShareBean(
    var stockName: String?,
    var stockCode: String?,
    var exchangeType: String?,
    var dataType: String?,
    var yield: String?,
    var benchmark: String?,
    var outperform: String?,
    var runDays: String?,
    var buyTimes: String?,
    var sellTimes: String?,
    var imagePath: String?
): IBean, Parcelable {
    /**
     * The no-argument constructor sets every field to an empty string rather than null.
     */
    constructor(): this("","","","","","","","","","","")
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
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stockName)
        parcel.writeString(stockCode)
        parcel.writeString(exchangeType)
        parcel.writeString(dataType)
        parcel.writeString(yield)
        parcel.writeString(benchmark)
        parcel.writeString(outperform)
        parcel.writeString(runDays)
        parcel.writeString(buyTimes)
        parcel.writeString(sellTimes)
        parcel.writeString(imagePath)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, the name that Android's Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<CondIncomeShareBean> {
        override fun createFromParcel(parcel: Parcel): CondIncomeShareBean {
            return CondIncomeShareBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CondIncomeShareBean?> {
            return arrayOfNulls(size)
        }
    }
}
