/*
 * Carries one holding record between Android components by Parcel. The secondary constructor reads
 * the fields in exactly the order writeToParcel writes them, and CREATOR rebuilds the bean from
 * that.
 */
package com.dordevo.stock.staragency.bean

import android.os.Parcel
import android.os.Parcelable

class AgencyHoldShareBean() : Parcelable {
    var code: String? = null

    var name: String? = null

    /**
     * Nullable so that a missing quantity stays distinct from 0.
     */
    var quantity: Int? = null

    var date: String? = null

    var changeRate: String? = null

    var remark: String? = null

    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        // readValue keeps a written null as null, and as? Int turns it into a null quantity.
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        date = parcel.readString()
        changeRate = parcel.readString()
        remark = parcel.readString()
    }

    /**
     * Adding or reordering a field here needs the same change in the Parcel constructor, or every
     * later field is read wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeValue(quantity)
        parcel.writeString(date)
        parcel.writeString(changeRate)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the CREATOR name when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<AgencyHoldShareBean> {
        override fun createFromParcel(parcel: Parcel): AgencyHoldShareBean {
            return AgencyHoldShareBean(parcel)
        }

        /**
         * Slots start out null.
         */
        override fun newArray(size: Int): Array<AgencyHoldShareBean?> {
            return arrayOfNulls(size)
        }
    }

}
