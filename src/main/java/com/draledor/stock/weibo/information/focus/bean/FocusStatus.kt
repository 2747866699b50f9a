/*
 * Base status for a focus feed card: setting the raw card strings parses them into focusData
 * through the subclass's convertSelf, and setting either timestamp fills showDate.
 */
package com.draledor.stock.weibo.information.focus.bean

import marker.StatusMarker
import com.google.gson.annotations.SerializedName
import com.dordevo.platformcomm.platform.bean.Status

abstract class FocusStatus<T> : Status(), StatusMarker {
    abstract fun convertSelf(data: String?): T?

    //接关注接口所需字段
    @SerializedName("care_type")
    var careType: String? = null

    //卡片数据
    @SerializedName("care_data")
    var careData: String? = null
        set(value) {
            field = value
            // careData and dataItem both feed focusData, so the last non-null value assigned wins;
            // assigning null leaves the earlier focusData in place.
            if (value != null) focusData = convertSelf(value)
        }

    //卡片内容 serialize后的字符串
    @SerializedName("dataItem")
    var dataItem: String? = null
        set(value) {
            field = value
            if (value != null) focusData = convertSelf(value)
        }

    //卡片类型
    @SerializedName("trendType")
    var trendType: Int? = null

    //卡片关注的时间戳
    @SerializedName("care_time")
    var careTime: String? = null
        set(value) {
            field = value
            // careTime and createTime both write showDate. Null or empty values leave it
            // unchanged, so the last non-empty value assigned is the one shown.
            if (value != null && value.isNotEmpty()) showDate = value
        }

    @SerializedName("createTime")
    var createTime: String? = null
        set(value) {
            field = value
            if (value != null && value.isNotEmpty()) showDate = value
        }

    //关注的内容
    var focusData: T? = null
}
