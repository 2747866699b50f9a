/*
 * A Parcelable related-security record whose stockName picks a display name by the current app
 * language. English uses securityNameEN and Traditional Chinese uses securityNameTW, each only
 * when non-empty. In every other case it falls back to securityName. The parcel constructor reads
 * fields in the exact order writeToParcel writes them, so the two must always change together.
 */
package com.dordevo.trade.condorder.createcond.common.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils

data class RelationStockBean(
    var exchangeType: String? = null,//市场
    var securityName: String? = null,//名称
    var securityNameEN: String? = null,//英文名称
    var securityNameTW: String? = null,//繁体名称
    var securityCode: String? = null,//代码
    var dataType: String? = null,
    var decimalAmount: Int? = null,
) : IBean, Parcelable {
    val stockName: String?
        get() {
        // TextUtils.isEmpty treats both null and "" as empty. For example, with English selected
        // and securityNameEN empty, the Traditional Chinese check still runs, and if it also fails
        // the result is securityName.
        return if (LanguageUtils.isEnglishSelected() && !TextUtils.isEmpty(securityNameEN)) {
            securityNameEN //英文
        } else if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(
                securityNameTW
            )
        ) securityNameTW else securityName
    }

    /**
     * The read order must match writeToParcel one for one, or the fields shift into the wrong
     * properties.
     */
    constructor(parcel: Parcel) : this() {
        exchangeType = parcel.readString()
        securityName = parcel.readString()
        securityNameEN = parcel.readString()
        securityNameTW = parcel.readString()
        securityCode = parcel.readString()
        dataType = parcel.readString()
        // readValue and writeValue keep a null decimalAmount intact. The as? cast yields null if
        // the stored value is not an Int.
        decimalAmount = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(exchangeType)
        parcel.writeString(securityName)
        parcel.writeString(securityNameEN)
        parcel.writeString(securityNameTW)
        parcel.writeString(securityCode)
        parcel.writeString(dataType)
        parcel.writeValue(decimalAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires a static CREATOR, and this named companion provides it. newArray returns
     * an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<RelationStockBean> {
        override fun createFromParcel(parcel: Parcel): RelationStockBean {
            return RelationStockBean(parcel)
        }

        override fun newArray(size: Int): Array<RelationStockBean?> {
            return arrayOfNulls(size)
        }
    }

}
