package com.hs.quotes.detail.tab.option.widget

/**
 * 标点 类型
 */
enum class DotType(val id: Int) {
    /**
     * Each id is explicit, so reordering entries does not change it.
     */
    DOT_GAMMA(0),
    DOT_PUT(1),                 // 看跌
    DOT_CALL(2),                // 看涨
    DOT_UNDERLYING_PRICE(3),    // 代表标的指数、股票的价格
}
