/*
 * Immutable snapshot of option chain loading: the request id, the phase, and the row being loaded,
 * where -1 means none.
 */
package com.draledor.stock.ui.market.optionchain.vm

import bean.QuoteBean

/**
 * 描述期权链的数据阶段。
 */
data class OptionChainLoadState(
    val requestId: Long = 0L,
    val phase: Phase = Phase.IDLE,
    val loadingParentPosition: Int = -1
) : QuoteBean {
    enum class Phase {
        IDLE,
        LOADING,
        CONTENT,
        EMPTY,
        ERROR
    }
}
