/*
 * Keeps one ExploreRankingPresenter for the life of the ViewModel. It builds the presenter through
 * ExploreRankingModule with viewModelScope and calls close on it when the ViewModel is cleared.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.quote.explore.ranking.di.ExploreRankingModule
import com.hs.kmp.biz.quote.explore.ranking.presentation.ExploreRankingPresenter

class ExploreRankingViewModel : ViewModel() {
    /** 榜单页 Presenter，绑定 viewModelScope。 */
    val presenter: ExploreRankingPresenter = ExploreRankingModule.createPresenter(viewModelScope)

    /** ViewModel 清理时释放 Presenter。 */
    override fun onCleared() {
        // Closes the presenter before the base cleanup, since nothing else in this class releases
        // it.
        presenter.close()
        super.onCleared()
    }
}
