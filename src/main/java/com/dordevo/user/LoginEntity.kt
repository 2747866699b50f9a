/*
 * A login result that is passed between Android components as a Parcelable, with four nullable
 * fields written and read back in the same order.
 */
package com.dordevo.user

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class LoginEntity(var responseCode: String?,
                       var webUrl: String?,
                       var otherLogin: Boolean?,
                       var isFromLandActivity: Boolean?) : IBean, Parcelable {
    /**
     * Reads in write order: two strings, then two boxed values. A null written by writeValue comes
     * back as null, and the safe cast keeps it null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(responseCode)
        parcel.writeString(webUrl)
        parcel.writeValue(otherLogin)
        parcel.writeValue(isFromLandActivity)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android runtime finds it as the static Parcelable factory.
     */
    companion object CREATOR : Parcelable.Creator<LoginEntity> {
        override fun createFromParcel(parcel: Parcel): LoginEntity {
            return LoginEntity(parcel)
        }



        override fun newArray(size: Int): Array<LoginEntity?> {
            return arrayOfNulls(size)
        }
    }

}
