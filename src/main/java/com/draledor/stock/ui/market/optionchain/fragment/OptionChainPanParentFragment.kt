/*
 * Base fragment whose hooks all default to doing nothing, so subclasses override only the events
 * they handle. The only built-in link is that onShow reports a visibility change of true.
 * singleLegTradePrice returns null unless a subclass overrides it.
 */
package com.draledor.stock.ui.market.optionchain.fragment

import base.presenter.Presenter
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.bean.OptionPriceType
import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import com.draledor.base.view.IView
import com.draledor.stock.ui.base.LazyTimerFragment

abstract class OptionChainPanParentFragment : LazyTimerFragment<Presenter<IView>>() {

    var strategyListener: IGexStrategyListener? = null

    open fun onRefreshData() {}

    /**
     * A subclass that overrides onShow without calling super loses the onVisibilityChanged(true)
     * call.
     */
    open fun onShow() {
        onVisibilityChanged(true)
    }

    open fun onVisibilityChanged(show: Boolean){}

    open fun onExpireDateChanged(dateBean: ExpireDateBean?) {}

    open fun onOptionItemSelected(item: OptionChainItem?) {}

    open fun onStrategyTypeChanged(type: GexStrategyType?, isFirst: Boolean) {}

    open fun updatePlaData(data: String, optionPriceType: OptionPriceType) {}

    open fun updateProbability(probability: String) {}

    open fun onFullScreenChanged(isFullScreen: Boolean) {}

    /**
     * Callers must handle null, which is the default result.
     */
    open fun singleLegTradePrice(
        securityCode: String,
        dataType: String,
        priceType: String
    ): String? {
        return null
    }
}
