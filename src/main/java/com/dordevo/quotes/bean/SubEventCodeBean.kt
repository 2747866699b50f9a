/*
 * Holds a second-level event and lets Android move it through a Parcel, for example inside an
 * Intent or Bundle. writeToParcel and the Parcel constructor must use the same field order, or the
 * values land in the wrong fields.
 */
package com.dordevo.quotes.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.draledor.common.domain.IBean

data class SubEventCodeBean(
    val subEventName: String?,
    val subEventCode: String?,
    val subSwith: String? //二级事件开关;1-开启
) : IBean, Parcelable {

    /**
     * Reads name, code, then switch, which is the order writeToParcel writes them; any of them may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    fun isSwitch(): Boolean {
        if (TextUtils.equals("1", subSwith)) {
            return true
        }
        return false
    }

    /**
     * flags is ignored, and each field is written as a nullable string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subEventName)
        parcel.writeString(subEventCode)
        parcel.writeString(subSwith)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR matters because Android looks up this static field to rebuild instances
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SubEventCodeBean> {
        override fun createFromParcel(parcel: Parcel): SubEventCodeBean {
            return SubEventCodeBean(parcel)
        }

        override fun newArray(size: Int): Array<SubEventCodeBean?> {
            return arrayOfNulls(size)
        }
    }
}
