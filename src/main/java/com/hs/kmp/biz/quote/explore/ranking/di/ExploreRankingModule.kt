/*
 * Builds an ExploreRankingPresenter by creating two repositories, one memory data source and six
 * use cases, then handing them and the given scope to the presenter. Every call creates new
 * instances, so two presenters never share repositories or remembered market and type state. The
 * optional coroutine scope is passed to the presenter unchanged.
 */
package com.hs.kmp.biz.quote.explore.ranking.di

import com.hs.kmp.biz.quote.explore.ranking.data.local.ExploreRankingMemoryLocalDataSource
import com.hs.kmp.biz.quote.explore.ranking.data.repository.ExploreRankingPermissionRepositoryImpl
import com.hs.kmp.biz.quote.explore.ranking.data.repository.ExploreRankingRepositoryImpl
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.FilterExploreRankTypesByPermissionUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.GetExploreRankingPageUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.GetExploreRankingPermissionUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.ResolveExploreRankingMemoryUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.SelectExploreRankingMarketUseCase
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.SelectExploreRankingTypeUseCase
import com.hs.kmp.biz.quote.explore.ranking.presentation.ExploreRankingPresenter
import kotlinx.coroutines.CoroutineScope

/**
 * 探索排行榜模块装配工厂，统一创建 Presenter 所需依赖。
 * - createPresenter：构建探索排行榜 Presenter 实例并完成依赖注入。
 */
object ExploreRankingModule {

    /**
     * 创建探索排行榜 Presenter（含依赖装配）。
     *
     * @param coroutineScope Presenter 使用的协程作用域，可为空。
     * @return 已完成依赖注入的 Presenter 实例。
     */
    fun createPresenter(coroutineScope: CoroutineScope?): ExploreRankingPresenter {
        // The ranking data repository is used only by the page-loading use case.
        val dataRepository = ExploreRankingRepositoryImpl()
        // The permission repository feeds only the permission use case, and type filtering gets no
        // repository.
        val permissionRepository = ExploreRankingPermissionRepositoryImpl()
        // 同一个记忆存储实例在记忆解析、市场选择和类型选择用例间共享。
        val memoryLocalDataSource = ExploreRankingMemoryLocalDataSource()

        // Named arguments tie each use case to its parameter by name, so a swap of two same-shaped
        // parameters cannot go unnoticed here.
        return ExploreRankingPresenter(
            getRankingPageUseCase = GetExploreRankingPageUseCase(dataRepository),
            getPermissionUseCase = GetExploreRankingPermissionUseCase(permissionRepository),
            filterTypesUseCase = FilterExploreRankTypesByPermissionUseCase(),
            resolveMemoryUseCase = ResolveExploreRankingMemoryUseCase(memoryLocalDataSource),
            selectMarketUseCase = SelectExploreRankingMarketUseCase(memoryLocalDataSource),
            selectTypeUseCase = SelectExploreRankingTypeUseCase(memoryLocalDataSource),
            coroutineScope = coroutineScope
        )
    }
}
