/*
 * Mirrors the delegate presenter's position flow as a StateFlow of beans. The state starts from
 * the delegate's current value, and a coroutine launched in scope keeps it updated through
 * PositionFlowCollector. Calls to setBizTypes and refreshOnce go to the delegate until close.
 * After close they are ignored, and the delegate is reset, collection and the whole scope are
 * cancelled, and the list is emptied.
 */
package com.dordevo.trade.common.router

import com.hs.kmp.trade.account.securityaccount.presentation.asset.QuotePageStockPositionPresenter
import com.dordevo.bean.QuotePageStockPositionBean
import com.dordevo.router.provider.IQuotePageStockPositionPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class QuotePageStockPositionPresenterAdapter(
    private val delegate: QuotePageStockPositionPresenter,
    private val scope: CoroutineScope,
) : IQuotePageStockPositionPresenter {

    /**
     * Internal so PositionFlowCollector can write it; seeding from the delegate's current value
     * gives readers a list before the launched collector runs.
     */
    internal val positions = MutableStateFlow<List<QuotePageStockPositionBean>>(
        delegate.positionUiFlow.value.map(StockPositionMapper::toPositionBean),
    )
    private val collectJob: Job

    // Once closed, further requests are ignored.
    private var closed = false

    override val positionFlow: StateFlow<List<QuotePageStockPositionBean>> = positions.asStateFlow()

    init {
        collectJob = scope.launch {
            delegate.positionUiFlow.collect(PositionFlowCollector(this@QuotePageStockPositionPresenterAdapter))
        }
    }

    override fun setBizTypes(bizTypes: List<Int>?) {
        if (closed) return
        delegate.loadByBizTypes(bizTypes)
        // Cleared right after the new load starts, so stale positions vanish until the delegate's
        // flow emits again.
        positions.value = emptyList()
    }

    override fun getStockPosition(
        stockCode: String?,
        dataType: String?,
    ): QuotePageStockPositionBean? =
        delegate.findPosition(stockCode, dataType)?.let(StockPositionMapper::toPositionBean)

    override suspend fun refreshOnce() {
        if (closed) return
        delegate.refreshOnce()
    }

    override fun close() {
        if (closed) return
        closed = true
        delegate.reset()
        collectJob.cancel()
        // Cancels the scope passed in by the caller, not just this job, so nothing else launched
        // there keeps running.
        scope.cancel()
        positions.value = emptyList()
    }

}
