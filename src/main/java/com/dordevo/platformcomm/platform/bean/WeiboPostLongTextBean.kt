/*
 * Holds the fields of a long-text post (text, flags, an optional video, account and trade strings)
 * and lets Android pass it between components through a Parcel. writeToParcel writes the fields in
 * a fixed order, and the secondary constructor reads them back in that same order. The CREATOR
 * companion sends unparceling to that constructor.
 */
package com.dordevo.platformcomm.platform.bean

import android.os.Parcel
import android.os.Parcelable

import com.draledor.common.domain.IBean

data class WeiboPostLongTextBean(
    //内容
    var content: String? = null,
    //标题
    var title: String? = null,
    //circle_name：圈子名字
    var circleName: String? = null,
    //isSpecialColumn：是否是特色栏目
    var isSpecialColumn: Boolean = false,
    //is_trade_note：是否是操盘笔记
    var isTradeNote: Boolean = false,
    //推荐栏目
    var topic: String? = null,
    //是否选择了啃维博
    var isCheckWeibo: Boolean = false,
    //选择发送的视频
    var video: WeiboPostVideoBean? = null,
    //通过哪里进入
    var from : String? = null,
    //是否被设置为投资笔记
    var isInvestmentNote: Boolean = false,
    //阅读权限，默认0
    var visible : Int = 0,
    //是否只保存为草稿  false表示需保存为临时草稿 true表示需保存为纯草稿
    var pureTemp : Boolean = true,
    //apiVersion：如果此字段为0，说明是从老版本升过来的草稿
    var apiVersion : Int = 0,
    //关联账户
    var associatedAccount : String? = null,
    //（提交给服务端的）目标交易ID
    var targetTradeId : String? = "",
    //（提交给服务端的）组合信息
    var optionPortfolioStr : String? = ""
) : IBean, Parcelable {

    /**
     * Calls this() to start from every default, then overwrites each field. Any reordered or added
     * field must change writeToParcel the same way, or every later value shifts and is read
     * wrongly.
     */
    constructor(parcel: Parcel) : this() {
        content = parcel.readString()
        title = parcel.readString()
        circleName = parcel.readString()
        // Any nonzero byte reads as true, so this matches the 1/0 written by writeToParcel.
        isSpecialColumn = parcel.readByte() != 0.toByte()
        isTradeNote = parcel.readByte() != 0.toByte()
        topic = parcel.readString()
        isCheckWeibo = parcel.readByte() != 0.toByte()
        // Passes the video class's loader so its creator can be resolved. A null video written by
        // writeToParcel reads back as null.
        video = parcel.readParcelable(WeiboPostVideoBean::class.java.classLoader)
        from = parcel.readString()
        isInvestmentNote = parcel.readByte() != 0.toByte()
        visible = parcel.readInt()
        pureTemp = parcel.readByte() != 0.toByte()
        apiVersion = parcel.readInt()
        associatedAccount = parcel.readString()
        // The property defaults are empty strings, but a null that was written comes back as null.
        // Callers should not assume these stay non-null after a round trip.
        targetTradeId = parcel.readString()
        optionPortfolioStr = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(title)
        dest.writeString(circleName)
        dest.writeByte(if (isSpecialColumn) 1 else 0)
        dest.writeByte(if (isTradeNote) 1 else 0)
        dest.writeString(topic)
        dest.writeByte(if (isCheckWeibo) 1 else 0)
        dest.writeParcelable(video, flags)
        dest.writeString(from)
        dest.writeByte(if (isInvestmentNote) 1 else 0)
        dest.writeInt(visible)
        dest.writeByte(if (pureTemp) 1 else 0)
        dest.writeInt(apiVersion)
        dest.writeString(associatedAccount)
        dest.writeString(targetTradeId)
        dest.writeString(optionPortfolioStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeiboPostLongTextBean> {
        override fun createFromParcel(parcel: Parcel): WeiboPostLongTextBean {
            return WeiboPostLongTextBean(parcel)
        }

        /**
         * Returns an all-null array, which the Parcel machinery fills when it unparcels arrays of
         * this bean.
         */
        override fun newArray(size: Int): Array<WeiboPostLongTextBean?> {
            return arrayOfNulls(size)
        }
    }
}
