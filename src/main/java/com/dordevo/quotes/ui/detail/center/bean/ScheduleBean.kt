/*
 * Carries one schedule event for a stock, with an optional second stock, as nullable strings.
 * Computed getters parse the type codes to ints and cut displayDate at fixed positions, returning
 * "" when the text is too short.
 */
package com.dordevo.quotes.ui.detail.center.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils

data class ScheduleBean(
        val stockName: String? = null,
        val stockCode: String? = null,
        val dataType: String? = null,
        val changeStockName: String? = null,
        val changeStockCode: String? = null,
        val changeDataType: String? = null,
        val content: String? = null,
        val displayDate: String? = null,
        val parentsEventName: String? = null,
        val parentsEventCode: String? = null,
        val subEventName: String? = null,
        val subEventCode: String? = null,
        var lastPrice: String? = null,
        var highLowRate: String? = null,
        val timezone: String? = null,
) : IBean {
    /**
     * 取dataType   字符串类型转换成int
     */
    val dataType_2: Int
        get() = TextFormatUtils.parseIntOrZero(dataType)

    /**
     * Same parse as dataType_2, applied to changeDataType.
     */
    val changeDataType_2: Int
        get() = TextFormatUtils.parseIntOrZero(changeDataType)

    /**
     * Takes characters 5 to 9, so text shaped yyyy-MM-dd... yields MM-dd.
     */
    val date: String get() {
        if (!displayDate.isNullOrEmpty() && displayDate.length >= 10) {
            return displayDate.substring(5, 10)
        } else {
            return ""
        }
    }

    /**
     * Keeps the first ten characters, the yyyy-MM-dd part of a longer timestamp.
     */
    val simpleDate: String get() {
        if (!displayDate.isNullOrEmpty() && displayDate.length >= 10) {
            return displayDate.substring(0, 10)
        } else {
            return ""
        }
    }

    /**
     * Needs only four characters, so this can return a year where date and simpleDate return "".
     */
    val year: String get() {
        return if (!displayDate.isNullOrEmpty() && displayDate.length >= 4) {
            displayDate.substring(0, 4)
        } else {
            ""
        }
    }
}
