/*
 * Holds schedule-event preference settings as nullable strings, with the first-level events nested
 * inside; helpers turn the string switches into Booleans and the time filter into an Int.
 */
package com.dordevo.quotes.bean

import android.text.TextUtils

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils

data class ScheduleEventPrefBean(
    val id: String?,
    val pushSwitch: String?, //推送开关;1-打开
    val eventCodes: String?, //订阅事件id
    val stockRangeType: String?, //股票池逻辑
    val stockRangeExt: String?, //股票池逻辑的扩展字段
    val showSwitch: String?, //展示开关;1-打开
    val showTimeType: String?, //展示时间筛选
    val eventCodeList: List<ScheduleEventCodeBean>? // 事件内容
) : IBean {

    /**
     * Parsed again from showTimeType on every read; nothing is cached.
     */
    val timeType: Int
        get() = TextFormatUtils.parseIntOrZero(showTimeType)

    fun isPushSwitch(): Boolean {
        // Same rule as isShowSwitch below: on only for exactly "1", so null reads as off.
        if (TextUtils.equals("1", pushSwitch)) {
            return true
        }
        return false
    }

    fun isShowSwitch(): Boolean {
        return TextUtils.equals("1", showSwitch)
    }

}
