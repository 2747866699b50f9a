package com.hs.kmp.trade.account.marginstatus.domain.usecase

import com.hs.kmp.trade.account.marginstatus.domain.model.MarginAccountStatus
import com.hs.kmp.trade.account.marginstatus.domain.repository.MarginStatusRepository

/**
 * Use case that returns the locally held margin account status synchronously.
 */
class GetLocalMarginAccountStatusUseCase(
    private val repository: MarginStatusRepository,
) {
    /**
     * A plain, non-suspend call, so it can be used outside a coroutine; it only delegates to the
     * repository.
     */
    operator fun invoke(): MarginAccountStatus {
        return repository.getLocalMarginAccountStatus()
    }
}
