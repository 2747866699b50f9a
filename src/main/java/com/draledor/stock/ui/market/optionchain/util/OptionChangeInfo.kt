/*
 * Holds three values, a change flag, an index and a count, and makes them Parcelable so they can
 * be passed through Bundles or Intents. writeToParcel writes a byte and then two ints, and the
 * Parcel constructor reads them back in that same order.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.os.Parcel
import android.os.Parcelable

/**
 * 保存更改的数据位置信息
 */
class OptionChangeInfo() : Parcelable {
    var changed: Boolean = false
    var changeIndex = -1
    var changeCount = 0
    /**
     * The read order must match writeToParcel exactly, and any non-zero byte restores changed as
     * true.
     */
    constructor(parcel: Parcel) : this() {
        changed = parcel.readByte() != 0.toByte()
        changeIndex = parcel.readInt()
        changeCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (changed) 1 else 0)
        parcel.writeInt(changeIndex)
        parcel.writeInt(changeCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionChangeInfo> {
        override fun createFromParcel(parcel: Parcel): OptionChangeInfo {
            return OptionChangeInfo(parcel)
        }

        override fun newArray(size: Int): Array<OptionChangeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
