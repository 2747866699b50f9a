/*
 * Gives the futures asset panel screen the LoadDataVM loading behaviour plus a presenter resolved
 * through Koin.
 */
package com.dordevo.trade.account.futures.asset.assetpanel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.futures.presentation.FuturesAssetPanelPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FuturesAssetPanelVM(application: Application) : LoadDataVM(application), KoinComponent {
    /**
     * Resolved lazily on first access and handed viewModelScope, so coroutines it launches in that
     * scope end when this view model is cleared.
     */
    val presenter: FuturesAssetPanelPresenter by inject { parametersOf(viewModelScope) }
}
