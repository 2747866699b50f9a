/*
 * Holds the data for a post to be published and lets it pass between Android components through a
 * Parcel. The Parcel constructor reads back the fields that writeToParcel wrote, and the CREATOR
 * companion rebuilds an instance through that constructor.
 */
package com.dordevo.platformcomm.platform.bean

import android.os.Parcel
import android.os.Parcelable
import com.dordevo.bean.StockGuessArticle
import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.bean.CmsArticle

/**
 * All fields are mutable and nullable with defaults, so a post can be built in steps; equality and
 * copy come from the data class and cover every field, including the ones not parcelled.
 */
data class WeiboPostBean(
    var status: String? = "", // 发布的内容
    var picId: String? = "",
    var lat: String? = "", // 纬度
    var longitude: String? = "", // 经度
    var circleName: String? = "", // 圈名称
    var cmsArticle: CmsArticle? = null,//cms相关数据
    var stockGuessArticle: StockGuessArticle? = null,
    var topic: String? = "", //话题
    var bizParams: Map<String, Any>? = null, // 透传的字段
    var isCheckWeibo: Boolean = false, // true表示审核操作
    var video: WeiboPostVideoBean? = null, // 视频
    var shareArticle: RealShareArticleBean? = null,//发布股票的相关数据
    var moduleId: String? = "", //从哪里进去的
    var targetTradeId: String? = "",
    var form: String? = "",
    var optionPortfolioStr: String? = "",//组合id
) : IBean, Parcelable {
    // cmsArticle, stockGuessArticle and bizParams are not parcelled
    constructor(parcel: Parcel) : this(
        status = parcel.readString(),
        picId = parcel.readString(),
        lat = parcel.readString(),
        longitude = parcel.readString(),
        circleName = parcel.readString(),
        topic = parcel.readString(),
        isCheckWeibo = parcel.readByte() != 0.toByte(),
        video = parcel.readParcelable(WeiboPostVideoBean::class.java.classLoader),
        shareArticle = parcel.readParcelable(RealShareArticleBean::class.java.classLoader),
        moduleId = parcel.readString(),
        form = parcel.readString(),
        targetTradeId = parcel.readString(),
        optionPortfolioStr = parcel.readString()
    ) {
    }

    /**
     * Parcel data has no field names, so writes must follow the Parcel constructor's reads
     * exactly. That order differs from declaration order: topic comes right after circleName, and
     * form comes before targetTradeId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(picId)
        parcel.writeString(lat)
        parcel.writeString(longitude)
        parcel.writeString(circleName)
        parcel.writeString(topic)
        // Parcel has no boolean writer here, so the flag goes as one byte: 1 for true, 0 for
        // false. The reader treats any nonzero byte as true.
        parcel.writeByte(if (isCheckWeibo) 1 else 0)
        // A null video or shareArticle is written as a null marker, and readParcelable returns
        // null for it.
        parcel.writeParcelable(video, flags)
        parcel.writeParcelable(shareArticle, flags)
        parcel.writeString(moduleId)
        parcel.writeString(form)
        parcel.writeString(targetTradeId)
        parcel.writeString(optionPortfolioStr)
    }

    /**
     * 0 means no file descriptors are carried.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field; a companion object named CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<WeiboPostBean> {
        override fun createFromParcel(parcel: Parcel): WeiboPostBean {
            return WeiboPostBean(parcel)
        }

        /**
         * Called when an array of these is unparcelled; the slots start null and are filled
         * afterwards.
         */
        override fun newArray(size: Int): Array<WeiboPostBean?> {
            return arrayOfNulls(size)
        }
    }

}
