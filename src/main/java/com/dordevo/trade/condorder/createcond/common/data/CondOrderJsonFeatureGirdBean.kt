/*
 * Holds the grid settings of a conditional order as nullable strings, turns them into display
 * text, and passes them between Android components as a Parcelable. The display methods read the
 * step mode from stepType through isDiff and show "/" for absent position limits. Price and
 * trigger text are handed to CondModelUtil and EntrustPriceTypeUtil. The parcel constructor and
 * writeToParcel share one fixed field order, so any field that is added or moved must be placed at
 * the same position in both.
 */
package com.dordevo.trade.condorder.createcond.common.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.alibaba.fastjson.annotation.JSONField
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeUtil
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

class CondOrderJsonFeatureGirdBean(
    var gridMaxLimit: String? = null,
    var gridMinLimit: String? = null,
    var basePrice: String? = null,
    var lastBasePrice: String? = null,
    var sleepPrice: String? = null,
    var stepType: String? = null,
    var upStep: String? = null,
    var downStep: String? = null,
    var amountMax: String? = null,
    var amountMin: String? = null,
    @JvmField
    var multiEntrust: String? = null,

    var buyType: String? = null,
    var buyValue: String? = null,
    var buyAmount: String? = null,
    var sellType: String? = null,
    var sellValue: String? = null,
    var sellAmount: String? = null,
    var sleepMsg: String? = null,
    var autoCancel: String? = null,
    var doublePrice: String? = null,
    var doubleSell: String? = null,
    var updateBasePriceAndLotSize: Int? = 0
) : Parcelable, IBean {
    /**
     * Reads twenty-one strings in writeToParcel's order, gridMaxLimit through doubleSell, then the
     * flag; swapping two lines shifts every later value into the wrong property. The as? cast
     * gives null rather than throwing, so this path can yield null where the primary default is 0.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        updateBasePriceAndLotSize = parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    /**
     * Besides the grid range, base price and both steps, isDiff is passed so the callee also
     * receives the step mode.
     */
    fun assemblyTriggerContent(complete: Boolean, timeStr: String?): CharSequence {
        return CondModelUtil.assemblyContent(
            complete,
            timeStr,
            gridMinLimit,
            gridMaxLimit,
            basePrice,
            upStep,
            downStep,
           isDiff
        )
    }

    /**
     * A null or empty amountMax shows as "/" with no unit; otherwise unit is appended directly
     * with no space.
     */
    fun assemblyMaxPosition(unit: String): CharSequence {
        return if (TextUtils.isEmpty(amountMax)) {
            "/"
        } else {
            "${TextFormatUtils.formatDisplayNumber(amountMax)}$unit"
        }
    }

    fun assemblyMinPosition(unit: String): CharSequence {
        return if (TextUtils.isEmpty(amountMin)) {
            "/"
        } else {
            "${TextFormatUtils.formatDisplayNumber(amountMin)}$unit"
        }
    }

    /**
     * With stepType "2", an upStep of "5" is returned unchanged; with any other stepType,
     * including null, it becomes "5%". assemblyDownStep follows the same rule.
     */
    fun assemblyUpStep(): CharSequence? {
        return if (isDiff) upStep else "$upStep%"

    }
    fun assemblyDownStep(): CharSequence? {
        return if (isDiff) downStep else "$downStep%"
    }

    /**
     * True only for the exact string "2"; a null stepType gives false.
     */
    val isDiff: Boolean
        get() = TextUtils.equals(stepType, "2")

    /**
     * 获取跟随方式
     * @param isBuy true 获取买预警跟随方式
     */
    fun getFollowType(isBuy: Boolean): Int {


        // Both sides pass true as the third argument, so only the type and value pair differs.
        return if (isBuy) {
            EntrustPriceTypeUtil.resolveEntrustType(buyType, buyValue, true)
        } else {
            EntrustPriceTypeUtil.resolveEntrustType(sellType, sellValue, true)
        }
    }

    fun assemblyBuyPrice(): CharSequence {
        return CondModelUtil.getPriceUseServerCondPriceType(buyType, buyValue)
    }

    fun assemblySellPrice(): CharSequence {
        return CondModelUtil.getPriceUseServerCondPriceType(sellType, sellValue)
    }

    fun assemblyMultiEntrust(): CharSequence {
        return ResourceUtils.getStringById(if (isMultiEntrust) R.string.cm_yes else R.string.cm_no)
    }

    val amount: CharSequence
        get() = TextFormatUtils.toStringOrEmpty(buyAmount)

    /**
     * fastjson skips this in both directions, so it stays derived from multiEntrust and never
     * becomes its own JSON key.
     */
    @get:JSONField(serialize = false, deserialize = false)
    val isMultiEntrust: Boolean
        get() = TextUtils.equals(multiEntrust, "1")

    /**
     * This order defines the parcel layout. writeValue keeps a null flag as null through the round
     * trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gridMaxLimit)
        parcel.writeString(gridMinLimit)
        parcel.writeString(basePrice)
        parcel.writeString(lastBasePrice)
        parcel.writeString(sleepPrice)
        parcel.writeString(stepType)
        parcel.writeString(upStep)
        parcel.writeString(downStep)
        parcel.writeString(amountMax)
        parcel.writeString(amountMin)
        parcel.writeString(multiEntrust)
        parcel.writeString(buyType)
        parcel.writeString(buyValue)
        parcel.writeString(buyAmount)
        parcel.writeString(sellType)
        parcel.writeString(sellValue)
        parcel.writeString(sellAmount)
        parcel.writeString(sleepMsg)
        parcel.writeString(autoCancel)
        parcel.writeString(doublePrice)
        parcel.writeString(doubleSell)
        parcel.writeValue(updateBasePriceAndLotSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CondOrderJsonFeatureGirdBean> {
        override fun createFromParcel(parcel: Parcel): CondOrderJsonFeatureGirdBean {
            return CondOrderJsonFeatureGirdBean(parcel)
        }

        override fun newArray(size: Int): Array<CondOrderJsonFeatureGirdBean?> {
            return arrayOfNulls(size)
        }
    }
}
