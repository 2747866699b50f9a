/*
 * Carries a stock and its back test settings between the grid back test pages as the Parcelable
 * argument under "stock_base_info_bean". Its fields are written and read in one fixed order, so
 * writeToParcel and createFromParcel must be edited together.
 */
package com.dordevo.trade.condorder.girdextension.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

// 网格回测页的股票基本信息, 由启动参数带入
data class BackTestStockBaseInfoBean(
    var stockCode: String,
    var stockName: String,
    var dataType: Int,
    var startDate: String?,
    var endDate: String?,
    var cyclicalLow: String?,
    var cyclicalHigh: String?,
    var triggerRise: String?,
    var triggerFall: String?,
    var stepType: Int
) : IBean, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stockCode)
        parcel.writeString(stockName)
        parcel.writeInt(dataType)
        // The six optional strings are written in the order createFromParcel reads them, after
        // dataType.
        listOf(startDate, endDate, cyclicalLow, cyclicalHigh, triggerRise, triggerFall).forEach { parcel.writeString(it) }
        parcel.writeInt(stepType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BackTestStockBaseInfoBean> {
        /**
         * readString can return null, and orEmpty turns a null stockCode or stockName into "" to
         * fit their non-null types. dataType and stepType use writeInt/readInt, so they always
         * come back as numbers.
         */
        override fun createFromParcel(parcel: Parcel): BackTestStockBaseInfoBean = BackTestStockBaseInfoBean(
            parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readInt(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<BackTestStockBaseInfoBean?> = arrayOfNulls(size)
    }
}
