/*
 * Holds one share advertisement with all-nullable fields and implements Parcelable: writeToParcel
 * writes the ten fields in declaration order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.dordevo.share_business.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.draledor.common.domain.IBean

data class ShareADEntity(
    val beginTime: Long?,       // 开始时间

    val content: String?,       // 活动内容

    val endTime: Long?,         // 结束时间

    val id: Int?,               // 广告id

    val imageUrl: String?,      // 广告图

    val redirectType: String?,  // 跳转类型

    val redirectUrl: String?,   // 跳转地址

    val redirectValue: String?, // 跳转值

    val title: String?,         // 广告标题

    val type: Int?              // 广告类型
) : IBean, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; for numbers, as? yields null
     * when the stored value is null or of another type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    /**
     * writeValue keeps nulls for the numeric fields; adding a field means changing this and the
     * constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(beginTime)
        parcel.writeString(content)
        parcel.writeValue(endTime)
        parcel.writeValue(id)
        parcel.writeString(imageUrl)
        parcel.writeString(redirectType)
        parcel.writeString(redirectUrl)
        parcel.writeString(redirectValue)
        parcel.writeString(title)
        parcel.writeValue(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR as Android's Parcelable contract requires; newArray returns an array of nulls
     * of the given size.
     */
    companion object CREATOR : Parcelable.Creator<ShareADEntity> {
        override fun createFromParcel(parcel: Parcel): ShareADEntity {
            return ShareADEntity(parcel)
        }

        override fun newArray(size: Int): Array<ShareADEntity?> {
            return arrayOfNulls(size)
        }
    }
}
