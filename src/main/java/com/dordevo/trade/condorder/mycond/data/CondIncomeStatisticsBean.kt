/*
 * Holds the income statistics of one condition order as nullable strings, with no parsing or
 * validation. It is Parcelable, so Android can pass it between components. writeToParcel and the
 * Parcel constructor form a matched pair that moves the string fields through a Parcel in one
 * fixed order.
 */
package com.dordevo.trade.condorder.mycond.data

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

/**
 * 功能描述：条件单 收益统计 详细信息
 */
data class CondIncomeStatisticsBean(
        var income:String?=null,// 收益
        var yield:String?=null,// 收益率
        var benchmark:String?=null,// 基准
        var outperform:String?=null,// 跑赢基准
        var actualStock:String?=null,// 实际持仓
        var actualAmount:String?=null,// 实际资金
        var runDays:String?=null,// 运行天数
        var buyTimes:String?=null,// 买入次数
        var sellTimes:String?=null,// 卖出次数
        var endingFund:String?=null,// 期末资金
        var endingAmount:String?=null,// 期末股数
        var endLastPrice:String?=null,// 期末最新价
        var firstTradePrice:String?=null,// 首次成交价
        var equityStart:String?=null,// 期初权益
        var equityEnd:String?=null,// 期末权益
        var fee:String?=null,// 费用
        var updateTime:String?=null,// 更新时间
        var deliveryQuantity:String?=null,// 交割量
        var entrustNoList: MutableList<String>?=null
        ):IBean,Parcelable{
        // entrustNoList is not parcelled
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        null) {
        }

        /**
         * Writes the eighteen string fields in declaration order. The Parcel constructor reads
         * them back by position, so any field added, removed or reordered here must change there
         * in the same way, or every later value lands in the wrong property.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(income)
                parcel.writeString(yield)
                parcel.writeString(benchmark)
                parcel.writeString(outperform)
                parcel.writeString(actualStock)
                parcel.writeString(actualAmount)
                parcel.writeString(runDays)
                parcel.writeString(buyTimes)
                parcel.writeString(sellTimes)
                parcel.writeString(endingFund)
                parcel.writeString(endingAmount)
                parcel.writeString(endLastPrice)
                parcel.writeString(firstTradePrice)
                parcel.writeString(equityStart)
                parcel.writeString(equityEnd)
                parcel.writeString(fee)
                parcel.writeString(updateTime)
                // deliveryQuantity is the last value written, so nothing in the Parcel follows it.
                parcel.writeString(deliveryQuantity)
        }

        /**
         * Returns 0 because none of the parcelled fields are file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android finds this through the CREATOR field when unparcelling, so the companion needs
         * that name. It only delegates to the Parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<CondIncomeStatisticsBean> {
                override fun createFromParcel(parcel: Parcel): CondIncomeStatisticsBean {
                        return CondIncomeStatisticsBean(parcel)
                }

                /**
                 * Returns an array of the requested size with every slot null, for unparcelling
                 * arrays of this bean.
                 */
                override fun newArray(size: Int): Array<CondIncomeStatisticsBean?> {
                        return arrayOfNulls(size)
                }
        }


}
