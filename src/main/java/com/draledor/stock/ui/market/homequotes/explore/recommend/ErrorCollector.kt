/*
 * Reacts to each network error from the collected flow by checking the fragment's state. The
 * error's contents are ignored, and nothing happens once the fragment is detached or its adapter
 * already holds rows.
 */
package com.draledor.stock.ui.market.homequotes.explore.recommend

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 错误收集器：仅当页面已添加且列表无数据时展示 `showError`，避免覆盖已有界面。
 */
internal class ErrorCollector(
    private val fragment: StockRecommendFragment,
) : FlowCollector<HsNetworkException> {
    override suspend fun emit(value: HsNetworkException) {
        handleError(value)
    }

    private fun handleError(value: HsNetworkException) {
        if (!fragment.isAdded || fragment.context == null) return
        if (fragment.adapter?.data.isNullOrEmpty()) fragment.showError()
    }
}
