/*
 * Holds the details of a failure, namely an error code and message plus a phone number, country
 * code and password. It implements Parcelable so the data can travel in an Intent or Bundle, with
 * CREATOR rebuilding instances from a Parcel.
 */
package com.draledor.stock.ui.usercenter.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class FailedEntity(
    var errorCode: String?,
    val msg: String?,
    val phoneNum: String?,
    val countryCode: String?,
    val password: String?
): IBean, Parcelable {

    /**
     * Reads the five strings back in the same order writeToParcel writes them, and any of them may
     * be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorCode)
        parcel.writeString(msg)
        parcel.writeString(phoneNum)
        parcel.writeString(countryCode)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FailedEntity> {
        override fun createFromParcel(parcel: Parcel): FailedEntity {
            return FailedEntity(parcel)
        }

        override fun newArray(size: Int): Array<FailedEntity?> {
            return arrayOfNulls(size)
        }
    }
}
