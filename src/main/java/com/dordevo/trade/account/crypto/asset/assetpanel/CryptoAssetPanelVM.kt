/*
 * Holds the crypto asset panel's presenter, resolved lazily from Koin with viewModelScope as its
 * parameter, so the presenter receives this view model's coroutine scope.
 */
package com.dordevo.trade.account.crypto.asset.assetpanel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.crypto.presentation.CryptoAssetPanelPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CryptoAssetPanelVM(application: Application) : LoadDataVM(application), KoinComponent {

    val presenter: CryptoAssetPanelPresenter by inject {
        parametersOf(viewModelScope)
    }

}
