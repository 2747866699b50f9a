/*
 * Gives a futures risk-level screen its data and its load status. The asset and risk-level
 * presenters are each resolved from Koin once, on first use, with this view model's
 * viewModelScope, so their coroutines stop when the view model is cleared. At creation it starts
 * collecting the shared dispatcher's request-state flow into a LoadStatusCollector, which updates
 * the load status. A refresh goes only through the asset presenter.
 */
package com.dordevo.trade.account.futures.risklevel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPresenter
import com.hs.kmp.trade.account.futures.presentation.FuturesDataDispatcher
import com.hs.kmp.trade.account.futures.presentation.FuturesRiskLevelPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class FuturesRiskLevelVM(application: Application) : LoadDataVM(application), KoinComponent {

    /**
     * Koin runs the parameters lambda when the value is first resolved, so viewModelScope is read
     * then and not at construction.
     */
    private val assetPresenterLazy = inject<FuturesAssetPresenter>(parameters = { assetPresenterParameters() })

    private fun assetPresenterParameters(): ParametersHolder {
        return parametersOf(viewModelScope)
    }

    private val riskLevelPresenterLazy = inject<FuturesRiskLevelPresenter>(parameters = { presenterParameters() })

    private fun presenterParameters(): ParametersHolder {
        return parametersOf(viewModelScope)
    }

    private val dispatcherLazy = inject<FuturesDataDispatcher>()

    private val dispatcher: FuturesDataDispatcher get() = dispatcherLazy.value

    val riskLevelPresenter get() = riskLevelPresenterLazy.value
    val assetPresenter get() = assetPresenterLazy.value

    /**
     * This init block must stay below dispatcherLazy, since launch can start on the main thread at
     * once and would read an uninitialised property.
     */
    init {
        observeLoadStatus()
    }

    private fun observeLoadStatus() {
        viewModelScope.launch {
            dispatcher.requestStateFlow.collect(LoadStatusCollector(this@FuturesRiskLevelVM))
        }
    }


    /**
     * Only the asset refresh is started here; the risk-level presenter is not called.
     */
    override fun refreshData() {
        assetPresenter.refreshAsset()
    }
}
