/*
 * Converts each emitted recommendation list item by item through the fragment's mapping method and
 * hands the fragment a fresh mutable list to render. An empty emission is skipped, so rows already
 * on screen stay there rather than being cleared.
 */
package com.draledor.stock.ui.market.homequotes.explore.recommend

import com.hs.kmp.biz.quote.explore.bean.ExploreStockRecommendItemBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 推荐列表 Flow 收集器：收到更新时把 KMP 侧 [ExploreStockRecommendItemBean] 列表
 * 映射成 MarketExploreStockInfoBean，非空时交给 `onDataLoaded` 渲染。
 */
internal class RecommendListCollector(
    private val fragment: StockRecommendFragment,
) : FlowCollector<List<ExploreStockRecommendItemBean>> {
    override suspend fun emit(value: List<ExploreStockRecommendItemBean>) {
        collectList(value)
    }

    private fun collectList(list: List<ExploreStockRecommendItemBean>) {
        val mapped = list.map(fragment::toStockInfoBean)
        if (mapped.isEmpty()) return
        fragment.onDataLoaded(mapped.toMutableList())
    }
}
