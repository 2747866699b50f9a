/*
 * Holds one buy or sell row of a back-test result, with every field nullable, and makes it
 * Parcelable. writeToParcel writes the eight fields in a fixed order, and the CREATOR companion
 * rebuilds the bean by reading them back in that same order.
 */
package com.dordevo.trade.condorder.girdextension.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class BackTestBuySellDetailBean(
    var orderTime: String?,//时间
    var buyOrSell: Int?,//买入或卖出
    var orderMoney: String?,//金额
    var orderVolume: String?,//成交数量
    var orderPrice: String?,//成交均价
    var holdingVolume: String?,//持仓数量
    var remainingCash: String?,//剩余现金
    var hasBg: Boolean?//当前是否需要设置背景
    )
    : IBean,Parcelable {
    /**
     * The write order must match the reads in createFromParcel. Swapping two strings here would
     * put values in the wrong fields without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderTime)
        // writeValue is used here instead of writeInt, so a null Int or Boolean is written and
        // read back as null.
        parcel.writeValue(buyOrSell)
        parcel.writeString(orderMoney)
        parcel.writeString(orderVolume)
        parcel.writeString(orderPrice)
        parcel.writeString(holdingVolume)
        parcel.writeString(remainingCash)
        parcel.writeValue(hasBg)
    }

    override fun describeContents(): Int {
        return 0
    }



    companion object CREATOR : Parcelable.Creator<BackTestBuySellDetailBean> {
        override fun createFromParcel(parcel: Parcel): BackTestBuySellDetailBean {
            return BackTestBuySellDetailBean(
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            )
        }

        override fun newArray(size: Int): Array<BackTestBuySellDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
