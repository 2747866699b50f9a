/*
 * Separates the market and underlying screens, which cache and normalize filters separately.
 */
package com.hs.kmp.biz.quote.options.filter.domain.model

/**
 * 美股期权异动筛选的使用场景。
 */
enum class OptionMoveFilterScene {
    MARKET,
    UNDERLYING,
}
