/*
 * Assembles a presenter by hand: a new repository goes into the use case, and the use case goes
 * into the presenter together with the caller's scope. Each call creates fresh instances, so
 * presenters share nothing.
 */
package com.hs.kmp.biz.quote.aiwatchlist.di

import com.hs.kmp.biz.quote.aiwatchlist.data.repository.AiWatchlistRepositoryImpl
import com.hs.kmp.biz.quote.aiwatchlist.domain.usecase.GetAiWatchlistEntryUseCase
import com.hs.kmp.biz.quote.aiwatchlist.presentation.AiWatchlistPresenter
import kotlinx.coroutines.CoroutineScope

/**
 * 提供 [AiWatchlistPresenter] 所需的依赖。
 *
 * 手动组装依赖。
 */
object AiWatchlistModule {

    /**
     * The scope may be null and is handed to the presenter unchanged.
     */
    fun createPresenter(
        coroutineScope: CoroutineScope?,
    ): AiWatchlistPresenter {
        val repository = AiWatchlistRepositoryImpl()
        val useCase = GetAiWatchlistEntryUseCase(repository)
        return AiWatchlistPresenter(
            getEntryUseCase = useCase,
            coroutineScope = coroutineScope,
        )
    }
}
