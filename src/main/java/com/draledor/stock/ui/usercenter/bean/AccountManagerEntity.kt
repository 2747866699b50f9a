/*
 * Carries a user's phone, account number, login type, country and telephone codes, plus a source
 * flag, between Android components as a Parcelable. writeToParcel and the Parcel constructor form
 * a matched pair, and CREATOR lets the framework rebuild instances and arrays.
 */
package com.draledor.stock.ui.usercenter.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class AccountManagerEntity(
    var phoneNum: String?,
    var hsNo: String?,
    val loginType: String?,
    var countryCode: String?,
    var telCode: String?,
    var fromAccountManager: Boolean?
):IBean,Parcelable{

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Reordering either side
     * shifts every value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNum)
        parcel.writeString(hsNo)
        parcel.writeString(loginType)
        parcel.writeString(countryCode)
        parcel.writeString(telCode)
        // writeValue can record a null Boolean. On the reading side, the safe cast turns any value
        // that is not a Boolean into null.
        parcel.writeValue(fromAccountManager)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountManagerEntity> {
        override fun createFromParcel(parcel: Parcel): AccountManagerEntity {
            return AccountManagerEntity(parcel)
        }

        override fun newArray(size: Int): Array<AccountManagerEntity?> {
            return arrayOfNulls(size)
        }
    }
}
