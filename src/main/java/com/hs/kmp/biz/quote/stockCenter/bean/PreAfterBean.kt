package com.hs.kmp.biz.quote.stockCenter.bean

import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 盘前盘后行情数据
 */
@Serializable
class PreAfterBean(
    var pType: String? = null,  //盘前盘后类型
    var pLast: String? = null,  //当前价
    @SerialName("pZd")
    var pHighAndLow: String? = null, //涨跌幅
    @SerialName("pZdf")
    var pHighAndLowLimited: String? = null,  //涨跌比
    var preClosePrice: String? = null,  //前收盘价
    var pTime: String? = null,  //盘前时间
    var pUsTime: String? = null,   //美东时间
    var bidLevelList: List<StallDetailBean?>? = null,   //买入档位
    var askLevelList: List<StallDetailBean?>? = null,	//卖出档位
)
