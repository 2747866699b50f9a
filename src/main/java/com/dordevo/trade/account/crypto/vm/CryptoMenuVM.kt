/*
 * Serves the quick-access items for the crypto account home panel. uiState passes through the
 * service's dataFlow, and refresh launches service.refreshData in viewModelScope. init calls
 * refresh once, so a fetch starts as soon as the view model is created.
 */
package com.dordevo.trade.account.crypto.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quickaccess.QuickAccessItem
import com.hs.kmp.biz.quickaccess.QuickAccessPanelType
import com.hs.kmp.biz.quickaccess.QuickAccessService
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CryptoMenuVM(application: Application) : BaseVM(application) {
    private val panelType = QuickAccessPanelType.CryptoAccountHome
    private val service = QuickAccessService(panelType)

    val uiState: StateFlow<List<QuickAccessItem>>
        get() = service.dataFlow

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            service.refreshData()
        }
    }
}
