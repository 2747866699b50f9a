package com.hs.kmp.biz.quote.stockCenter

/**
 * 报价类型
 */
enum class QuoteType {
    /**
     * 通用简单报价
     */
    SIMPLE_QUOTE,

    /**
     * 只接口数据返回，通过接口去订阅
     */
    BASIC_INFO,

    /**
     * 完整的证券对象
     */
    DETAIL_QUOTE
}
