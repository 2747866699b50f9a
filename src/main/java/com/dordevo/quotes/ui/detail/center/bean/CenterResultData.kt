/*
 * Defines the typed results a detail center section can deliver. Each data class wraps one
 * payload, mostly nullable beans or lists, and data-class equality makes two results with equal
 * payloads compare equal.
 */
package com.dordevo.quotes.ui.detail.center.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.dordevo.quotes.bean.OptionRelatedStockBean
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.market.ADRDetailBean
import com.draledor.stock.bean.market.HqBean
import com.draledor.stock.bean.market.hq.TipBean
import com.draledor.stock.bean.market.hq.UsWarrantBean
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualParentV1Bean

/**
 * Sealed, so a when expression over these subclasses must cover all thirteen cases or have an else
 * branch.
 */
sealed class CenterResultData {

    data class Relative(val data: StockEntity?) : CenterResultData()

    data class RightsIssue(val data: StockEntity?) : CenterResultData()

    data class FuturesLink(val data: List<StockEntity>?) : CenterResultData()

    data class CoolingPeriod(val data: CoolingPeriodBean?) : CenterResultData()

    /**
     * Only this and ADRDetail wrap a non-null Pair, so the Boolean is present even when the bean
     * is null.
     */
    data class AhkDetail(val data: Pair<Boolean, HqBean?>) : CenterResultData()

    data class ADRDetail(val data: Pair<Boolean, ADRDetailBean?>) : CenterResultData()

    data class PreIpo(val data: HqBean?) : CenterResultData()

    data class UsWarrant(val data: UsWarrantBean?) : CenterResultData()

    data class Schedule(val data: ScheduleBean?) : CenterResultData()

    data class OptionChange(val data: UnusualParentV1Bean?) : CenterResultData()

    data class OptionRelated(val data: List<OptionRelatedStockBean>?) : CenterResultData()

    data class CryptoLink(val data: List<StockSimpleQuoteBean>?) : CenterResultData()

    data class Tips(val data: List<TipBean>?) : CenterResultData()
}
