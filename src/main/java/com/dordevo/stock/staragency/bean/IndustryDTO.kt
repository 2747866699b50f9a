/*
 * Immutable record that Android can write to and rebuild from a Parcel, through writeToParcel, the
 * Parcel constructor and the CREATOR companion that Android looks up by name.
 */
package com.dordevo.stock.staragency.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class IndustryDTO(val industryCode: String?, val industryName: String?, val market: Int, val ratio: String?): IBean, Parcelable {
    /**
     * Reads string, string, int, string in the same order writeToParcel writes them; any mismatch
     * shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(industryCode)
        parcel.writeString(industryName)
        parcel.writeInt(market)
        parcel.writeString(ratio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IndustryDTO> {
        override fun createFromParcel(parcel: Parcel): IndustryDTO {
            return IndustryDTO(parcel)
        }

        override fun newArray(size: Int): Array<IndustryDTO?> {
            return arrayOfNulls(size)
        }

    }
}
