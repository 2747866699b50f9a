/*
 * Builds an ExploreIpoPresenter by hand. It creates new repository, grey-market and permission
 * implementations and hands all three to one GetExploreIpoMarketDataUseCase. It then passes that
 * use case and the caller's coroutine scope to the presenter.
 */
package com.hs.kmp.biz.quote.explore.ipo.di

import com.hs.kmp.biz.quote.explore.ipo.data.repository.ExploreIpoGreyMarketRepositoryImpl
import com.hs.kmp.biz.quote.explore.ipo.data.repository.ExploreIpoPermissionChecker
import com.hs.kmp.biz.quote.explore.ipo.data.repository.ExploreIpoRepositoryImpl
import com.hs.kmp.biz.quote.explore.ipo.domain.usecase.GetExploreIpoMarketDataUseCase
import com.hs.kmp.biz.quote.explore.ipo.presentation.ExploreIpoPresenter
import kotlinx.coroutines.CoroutineScope

/**
 * Manual DI wiring for the Explore tab IPO presenter.
 */
object ExploreIpoModule {
    /**
     * Each call builds a new object graph, so presenters created separately share no repository
     * instances. A null scope is forwarded as is.
     */
    fun createPresenter(coroutineScope: CoroutineScope?): ExploreIpoPresenter {
        val repository = ExploreIpoRepositoryImpl()
        val greyMarketRepository = ExploreIpoGreyMarketRepositoryImpl()
        val permissionChecker = ExploreIpoPermissionChecker()

        return ExploreIpoPresenter(
            getMarketDataUseCase = GetExploreIpoMarketDataUseCase(
                repository = repository,
                greyMarketRepository = greyMarketRepository,
                permissionRepository = permissionChecker,
            ),
            coroutineScope = coroutineScope,
        )
    }
}
