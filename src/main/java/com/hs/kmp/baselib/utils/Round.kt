package com.hs.kmp.baselib.utils

/**
 * Rounding mode selector. NONE means no nearest-value rounding is applied.
 */
enum class Round {
    /**
     * 不就近舍入模式
     */
    NONE,

    /**
     * 四舍五入
     */
    HALF_UP,

    /**
     * 五舍六入
     */
    HALF_DOWN,

    /**
     * 向上进位
     */
    UP,

    /**
     * 向下舍位
     */
    DOWN
}
