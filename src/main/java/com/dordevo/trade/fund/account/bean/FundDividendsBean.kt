/*
 * Holds one dividend record as a data class with mutable, nullable fields that can cross Android
 * component boundaries in a Parcel. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR uses that constructor to rebuild instances from the stream.
 */
package com.dordevo.trade.fund.account.bean

import android.os.Parcel
import android.os.Parcelable

import com.draledor.common.domain.IBean

data class FundDividendsBean(
    var dividendId: Int? = null,
    var status: Int? = null,
    var productName: String? = null,
    var dividendType: Int? = null,
    var currencyCode: String? = null,
    var amount: String? = null,
    var dividendDistPerUnit: String? = null,
    var recordDateShares: String? = null,
    var recordDate: String? = null,
    var dividendDate: String? = null
) : IBean, Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. Int fields use readValue, so a
     * written null comes back as null, and the as? cast yields null rather than throwing on any
     * other type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Int? fields go through writeValue so that null is kept. Any change to the order here must
     * also be made in the parcel constructor, or the fields will be read into the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(dividendId)
        parcel.writeValue(status)
        parcel.writeString(productName)
        parcel.writeValue(dividendType)
        parcel.writeString(currencyCode)
        parcel.writeString(amount)
        parcel.writeString(dividendDistPerUnit)
        parcel.writeString(recordDateShares)
        parcel.writeString(recordDate)
        parcel.writeString(dividendDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FundDividendsBean> {
        override fun createFromParcel(parcel: Parcel): FundDividendsBean {
            return FundDividendsBean(parcel)
        }

        override fun newArray(size: Int): Array<FundDividendsBean?> {
            return arrayOfNulls(size)
        }
    }
}
