package com.hs.kmp.biz.quote.option

/**
 *<pre>
 *买入卖出方向显示形态
 *</pre>
 */
enum class StrategyDirectionForm {
    /**
     * DROPDOWN offers a buy/sell choice; HIDDEN shows no direction.
     */
    DROPDOWN,
    HIDDEN,
}
