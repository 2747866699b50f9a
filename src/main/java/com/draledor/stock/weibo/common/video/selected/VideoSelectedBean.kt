/*
 * Adds an isSelected flag to VideoOriginBean for the selection list, and keeps that flag across
 * Parcel round trips.
 */
package com.draledor.stock.weibo.common.video.selected

import android.os.Parcel
import android.os.Parcelable

import com.dordevo.platformcomm.platform.bean.VideoOriginBean

import kotlin.jvm.JvmField

class VideoSelectedBean : VideoOriginBean {

    var isSelected = false

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // Reads one byte after the parent's fields, matching writeToParcel's order; any nonzero
        // byte means selected.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    companion object {
        /**
         * Lets Parcelable readers rebuild a VideoSelectedBean rather than the parent type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoSelectedBean> = object : Parcelable.Creator<VideoSelectedBean> {
            override fun createFromParcel(parcel: Parcel): VideoSelectedBean {
                return VideoSelectedBean(parcel)
            }

            override fun newArray(size: Int): Array<VideoSelectedBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
