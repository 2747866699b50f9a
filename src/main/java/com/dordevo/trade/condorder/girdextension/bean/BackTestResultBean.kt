/*
 * Stores one grid back test's result, and the settings it ran with, as a Room row that can also
 * travel as a Parcelable. writeToParcel writes every field in declaration order, and
 * createFromParcel reads them back by position into the constructor in that same order. The two
 * methods must therefore change together: adding, dropping or moving a field on one side shifts
 * every later read. Nullable numbers and the boolean go through writeValue/readValue, which keeps
 * null. Strings go through writeString, which keeps null too.
 */
package com.dordevo.trade.condorder.girdextension.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.draledor.common.domain.IBean

// 网格回测结果(策略)的bean, 存于 back_test_result 表
@Entity(tableName = "back_test_result")
data class BackTestResultBean(
    @PrimaryKey var id: Long? = null,
    var stockCode: String? = null,
    var strategyNameIndex: Int? = null,//策略名序号
    var isResult: Boolean? = null,//是否为回测结果
    var gridGain: String? = null,
    var baseGain: String? = null,
    var increaseGain: String? = null,
    var maxSiloOccupation: String? = null,
    var maxCashOccupation: String? = null,
    var tradeCount: String? = null,
    var buyCount: String? = null,
    var sellCount: String? = null,
    var orderList: List<BackTestBuySellDetailBean>? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var basePrice: String? = null,
    var cycType: Int? = null,
    var gridMaxLimit: String? = null,
    var gridMinLimit: String? = null,
    var stepType: Int? = null,
    var upStep: String? = null,
    var downStep: String? = null,
    var amount: String? = null,
    var tradeCost: String? = null,
    var multiEntrust: Int? = null,
    var baseSecurityCode: String? = null
) : IBean, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(stockCode)
        parcel.writeValue(strategyNameIndex)
        // writeValue is used here rather than writeInt and its kin because the boxed values may be
        // null.
        parcel.writeValue(isResult)
        listOf(gridGain, baseGain, increaseGain, maxSiloOccupation, maxCashOccupation, tradeCount, buyCount, sellCount)
            .forEach { parcel.writeString(it) }
        // writeTypedList writes a count before the items, or -1 for a null list.
        // createTypedArrayList reads -1 back as null, so a missing orderList stays null rather
        // than turning into an empty list.
        parcel.writeTypedList(orderList)
        listOf(startDate, endDate, basePrice).forEach { parcel.writeString(it) }
        parcel.writeValue(cycType)
        parcel.writeString(gridMaxLimit)
        parcel.writeString(gridMinLimit)
        parcel.writeValue(stepType)
        listOf(upStep, downStep, amount, tradeCost).forEach { parcel.writeString(it) }
        parcel.writeValue(multiEntrust)
        parcel.writeString(baseSecurityCode)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BackTestResultBean> {
        override fun createFromParcel(parcel: Parcel): BackTestResultBean {
            // The `as?` casts below turn a null, or a value of another type, into null instead of
            // throwing.
            val loader = BackTestResultBean::class.java.classLoader
            // The arguments follow writeToParcel exactly: id, stockCode, strategyNameIndex,
            // isResult, the eight gain, occupation and count strings, orderList, startDate,
            // endDate, basePrice, cycType, the two grid limits, stepType, the four step, amount
            // and cost strings, multiEntrust and baseSecurityCode.
            return BackTestResultBean(
                parcel.readValue(loader) as? Long, parcel.readString(), parcel.readValue(loader) as? Int,
                parcel.readValue(loader) as? Boolean, parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.createTypedArrayList(BackTestBuySellDetailBean.CREATOR), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readValue(loader) as? Int, parcel.readString(), parcel.readString(),
                parcel.readValue(loader) as? Int, parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readValue(loader) as? Int, parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BackTestResultBean?> = arrayOfNulls(size)
    }
}
