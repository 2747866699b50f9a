/*
 * Maps integer filter codes to direction values; fromCode returns null for null or unknown codes.
 */
package com.hs.kmp.biz.quote.option

/**
 * 期权筛选方向
 * 0: 全部
 * 1: 看涨期权
 * 2: 看跌期权
 */
enum class OptionDirectionFilter(val code: Int) {
    ALL(0),
    CALL(1),
    PUT(2);

    companion object {
        fun fromCode(value: Int?): OptionDirectionFilter? =
            value?.let { code -> entries.firstOrNull { it.code == code } }
    }
}
