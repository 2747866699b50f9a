package com.hs.kmp.trade.execution.component.tradeperiod

import com.hs.kmp.biz.common.library.MR
import dev.icerock.moko.resources.StringResource

/**
 * 交易时段：type 是下单请求与服务端 sessionType 使用的值（"3" 为夜盘）。
 */
enum class TradePeriodType(val type: Int, val typeName: StringResource, val desc: StringResource) {
    REGULAR(0, MR.strings.trade_app_2_52, MR.strings.trade_app_2_53),
    EXTENDED(1, MR.strings.trade_app_2_54, MR.strings.trade_app_2_55),
    NIGHT(3, MR.strings.trade_app_2_56, MR.strings.trade_app_2_57);

    companion object {
        /** An unknown or null value counts as REGULAR. */
        fun getTradingHoursType(type: Int?): TradePeriodType = entries.firstOrNull { it.type == type } ?: REGULAR
    }
}
