/*
 * Holds a post's video fields, both uploaded and third-party, and passes them between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same twelve
 * fields in the same order, and CREATOR lets the platform rebuild instances.
 */
package com.dordevo.platformcomm.platform.bean

import android.os.Parcel
import android.os.Parcelable

import com.draledor.common.domain.IBean

/**
 *  视频信息实体类
 */
data class WeiboPostVideoBean(
    var sourceType: String? = "",
    var width: Int? = 0,
    var height: Int? = 0,
    var cloudFileId: String? = "",
    var cloudFileUrl: String? = "",
    var name: String? = "",
    var imageUrl: String? = "",
    var thirdName: String? = "",//第三方视频名称
    var thirdPlayUrl: String? = "",//第三方视频地址
    var thirdDetailUrl: String? = "",//第三方视频详情地址
    var thirdImage: String? = "",//第三方视频封面
    var optionPortfolioStr: String? = "",
) : IBean, Parcelable {
    /**
     * Starts from the all-default primary constructor, then overwrites each field from the parcel.
     * A null that was written comes back as null rather than the empty-string default.
     */
    constructor(parcel: Parcel) : this() {
        sourceType = parcel.readString()
        // width and height were written with writeValue, which stores a type tag, so readValue
        // restores an Int or null. The safe cast yields null for any other type.
        width = parcel.readValue(Int::class.java.classLoader) as? Int
        height = parcel.readValue(Int::class.java.classLoader) as? Int
        cloudFileId = parcel.readString()
        cloudFileUrl = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
        thirdName = parcel.readString()
        thirdPlayUrl = parcel.readString()
        thirdDetailUrl = parcel.readString()
        thirdImage = parcel.readString()
        optionPortfolioStr = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceType)
        // writeValue rather than writeInt keeps a null Int distinct from zero.
        parcel.writeValue(width)
        parcel.writeValue(height)
        parcel.writeString(cloudFileId)
        parcel.writeString(cloudFileUrl)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(thirdName)
        parcel.writeString(thirdPlayUrl)
        parcel.writeString(thirdDetailUrl)
        parcel.writeString(thirdImage)
        parcel.writeString(optionPortfolioStr)
    }

    /**
     * Zero, since none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeiboPostVideoBean> {
        override fun createFromParcel(parcel: Parcel): WeiboPostVideoBean {
            return WeiboPostVideoBean(parcel)
        }

        override fun newArray(size: Int): Array<WeiboPostVideoBean?> {
            return arrayOfNulls(size)
        }
    }

}
