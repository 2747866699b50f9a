/*
 * Describes a locally stored video (path, thumbnail, size, raw and formatted duration,
 * orientation, dimensions) and makes it Parcelable so it can cross Android Parcel boundaries. The
 * parcel constructor and writeToParcel must handle the same fields in the same order. toJSON hands
 * the text conversion to VideoBeanUtils. Being open, subclasses inherit this parcel layout.
 */
package com.dordevo.platformcomm.platform.bean

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

open class VideoOriginBean(
    var statusId: String = "",
    var name: String = "",
    var size: Long = 0,
    var thumbnail: String = "",
    var path: String = "",
    var durationOrigin: Long = 0,
    var duration: String = "",
    var isLandscape: Boolean = true,  //true 横向   false 竖向
    var width: Int = 0,
    var height: Int = 0,
    @Transient
    var playerModel: VideoPlaybackState? = null,
) : IBean, Parcelable, IVideoBean {

    // playerModel is not written to the parcel and stays null here
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
    ) {
    }

    override fun toJSON(): String? {
        return VideoBeanUtils.getVideoText(this)
    }

    /**
     * Field order here must mirror the parcel constructor; a new field has to be added at the same
     * position in both, or every later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusId)
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeString(thumbnail)
        parcel.writeString(path)
        parcel.writeLong(durationOrigin)
        parcel.writeString(duration)
        // Orientation is stored as a byte, and the reader treats any non-zero byte as landscape.
        parcel.writeByte(if (isLandscape) 1 else 0)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<VideoOriginBean> {
        override fun createFromParcel(parcel: Parcel): VideoOriginBean {
            return VideoOriginBean(parcel)
        }

        override fun newArray(size: Int): Array<VideoOriginBean?> {
            return arrayOfNulls(size)
        }
    }
}
