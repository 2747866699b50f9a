/*
 * Crypto position view model for the quote page; its two methods start and stop the injected
 * presenter's refresh timer.
 */
package com.dordevo.trade.account.stockdetail.positions

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.crypto.presentation.QuotePageCryptoPositionPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class StockDetailCryptoPositionVM(application: Application) : LoadDataVM(application), KoinComponent {

    /**
     * Resolved lazily on first access and given viewModelScope, so any coroutines the presenter
     * starts in that scope are cancelled when this view model is cleared.
     */
    val presenter: QuotePageCryptoPositionPresenter by inject { parametersOf(viewModelScope) }

    fun refreshPositions() {
        presenter.startRefreshTimer()
    }

    fun releasePositions() {
        presenter.stopRefreshTimer()
    }
}
