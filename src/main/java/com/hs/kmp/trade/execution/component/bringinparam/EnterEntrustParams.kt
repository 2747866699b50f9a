package com.hs.kmp.trade.execution.component.bringinparam

/**
 * 输入委托页的传入参数
 */
class EnterEntrustParams(
    /** 股票代码 */
    private val stockCode: String? = null,
    /** 股票名称 */
    private val stockName: String? = null,
    /** 业务类型 */
    private val dataType: String? = null,
    /** 默认跟盘类型 */
    private val defaultFollow: Int = 0,
    /** 默认的委托价格 */
    val defaultPrice: String = "",
    /** 默认的委托数量 */
    val defaultCount: String = ""
)
