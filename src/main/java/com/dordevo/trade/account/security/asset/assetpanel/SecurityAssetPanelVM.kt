/*
 * Holds the asset panel's presenter, which Koin supplies with this ViewModel's viewModelScope as
 * its parameter, so the presenter's coroutines end when the ViewModel is cleared.
 */
package com.dordevo.trade.account.security.asset.assetpanel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.securityaccount.presentation.asset.AssetPanelPresenter
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SecurityAssetPanelVM(application: Application) : LoadDataVM(application), KoinComponent {
    /**
     * by inject resolves lazily, so the presenter is built on first access.
     */
    val presenter: AssetPanelPresenter by inject { parametersOf(viewModelScope) }
}
