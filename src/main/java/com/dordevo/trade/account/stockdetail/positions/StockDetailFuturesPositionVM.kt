/*
 * Futures version of the crypto position view model: it injects a futures presenter bound to
 * viewModelScope and forwards refresh and release calls to it.
 */
package com.dordevo.trade.account.stockdetail.positions

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.futures.presentation.QuotePageFuturesPositionPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 行情详情页期货持仓 ViewModel。
 */
class StockDetailFuturesPositionVM(application: Application) : LoadDataVM(application), KoinComponent {

    /**
     * Resolved on first access; passing viewModelScope ties any coroutines the presenter starts in
     * it to this view model's lifetime.
     */
    val presenter: QuotePageFuturesPositionPresenter by inject { parametersOf(viewModelScope) }

    fun refreshPositions() {
        presenter.startRefresh()
    }

    fun releasePositions() {
        presenter.stopRefresh()
    }
}
