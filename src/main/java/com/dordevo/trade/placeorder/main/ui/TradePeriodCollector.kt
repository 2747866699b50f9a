/*
 * Collects trade-period changes and, for US option data only, refreshes the buying-power layout.
 * Besides the new period, it passes the current data type, stock type, submit state, short state,
 * market-time type and currency.
 */
package com.dordevo.trade.placeorder.main.ui

import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.draledor.common.tools.parseIntValue
import kotlinx.coroutines.flow.FlowCollector

internal class TradePeriodCollector(
    private val fragment: PlaceOrderFragment,
) : FlowCollector<TradePeriodType?> {
    override suspend fun emit(value: TradePeriodType?) {
        // For any other market type the emitted period is ignored, so the layout keeps its earlier
        // info.
        if (MarketTypeChecker.isUsOption(fragment.placeOrderVM.logic.dataType)) {
            // presenter3 must be a TransBuy.Presenter here, or the cast throws. A null period is
            // passed through unchanged, and a null stockQuoteBean2 or currencyType gives null for
            // those arguments.
            fragment.mBinding.bizContentBinding.buyingPowerLayout.setInfo(
                fragment.placeOrderVM.logic.dataType.parseIntValue(),
                fragment.transStockVM.currentStockType,
                (fragment.presenter3 as TransBuy.Presenter).canSubmit(),
                fragment.isShortEnabled(),
                value,
                fragment.placeOrderVM.logic.stockQuoteBean2?.mktTmType,
                fragment.placeOrderVM.logic.currencyType?.currencyName,
            )
        }
    }
}
