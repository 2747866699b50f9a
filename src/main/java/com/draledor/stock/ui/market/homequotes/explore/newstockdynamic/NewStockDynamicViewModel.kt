/*
 * Holds an ExploreIpoPresenter built on viewModelScope, so it outlives configuration changes, and
 * closes it when the ViewModel is cleared.
 */
package com.draledor.stock.ui.market.homequotes.explore.newstockdynamic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.explore.ipo.di.ExploreIpoModule
import com.hs.kmp.biz.quote.explore.ipo.presentation.ExploreIpoPresenter

class NewStockDynamicViewModel : ViewModel() {

    val presenter: ExploreIpoPresenter = ExploreIpoModule.createPresenter(viewModelScope)

    override fun onCleared() {
        presenter.close()
        super.onCleared()
    }
}
