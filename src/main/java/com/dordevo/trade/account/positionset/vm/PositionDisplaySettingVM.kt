/*
 * A thin ViewModel that passes tab-order and display-mode changes on to a presenter injected by
 * Koin.
 */
package com.dordevo.trade.account.positionset.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.positionset.domain.model.DisplayMode
import com.hs.kmp.trade.account.positionset.presentation.PositionDisplaySettingsPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PositionDisplaySettingVM : ViewModel(), KoinComponent {

    /**
     * The presenter is resolved lazily on first access, and it receives viewModelScope, which is
     * cancelled when this ViewModel is cleared.
     */
    val presenter: PositionDisplaySettingsPresenter by inject {
        parametersOf(viewModelScope)
    }

    fun updateTabOrder(tabOrder: List<ExchangeType>) {
        presenter.updateTabOrder(tabOrder)
    }

    fun updateDisplayMode(mode: DisplayMode) {
        presenter.updateDisplayMode(mode)
    }
}
