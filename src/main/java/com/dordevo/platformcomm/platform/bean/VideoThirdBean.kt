/*
 * Describes a video hosted elsewhere (detail page, image, play URL, name, source type) and makes
 * it Parcelable. All string fields are nullable and written straight to the parcel, so nulls
 * survive a round trip. sourceType starts as "0" unless given.
 */
package com.dordevo.platformcomm.platform.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class VideoThirdBean(
    var thirdDetailUrl: String? = null,
    var sourceType: String? = "0",//视频来源类型
    var sourceTypeDesc: String? = null,
    var thirdImage: String? = null,
    var thirdPlayUrl: String? = null,
    var thirdName: String? = null,
    var isLandscape: Boolean = true,
) : IBean, IVideoBean, Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them; any mismatch would shift every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun toJSON(): String? {
        return VideoBeanUtils.getVideoText(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thirdDetailUrl)
        parcel.writeString(sourceType)
        parcel.writeString(sourceTypeDesc)
        parcel.writeString(thirdImage)
        parcel.writeString(thirdPlayUrl)
        parcel.writeString(thirdName)
        // Orientation goes in as one byte, and any non-zero value reads back as landscape.
        parcel.writeByte(if (isLandscape) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoThirdBean> = object : Parcelable.Creator<VideoThirdBean> {
            override fun createFromParcel(parcel: Parcel): VideoThirdBean {
                return VideoThirdBean(parcel)
            }

            override fun newArray(size: Int): Array<VideoThirdBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
