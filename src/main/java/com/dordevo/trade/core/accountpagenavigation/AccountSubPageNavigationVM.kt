/*
 * Keeps at most one pending sub-page navigation request in a StateFlow for observers. publish
 * replaces any earlier request with a new id. markStageHandled records stages only on the request
 * carrying that id, so callers holding an old id change nothing.
 */
package com.dordevo.trade.core.accountpagenavigation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AccountSubPageNavigationVM : ViewModel() {
    private val mutableRequestFlow = MutableStateFlow<AccountSubPageNavigationRequest?>(null)
    val requestFlow: StateFlow<AccountSubPageNavigationRequest?> = mutableRequestFlow.asStateFlow()
    private var lastRequestId = 0L

    fun publish(accountKey: String, pageKey: String) {
        // Ids start at 1, so the first publish yields requestId 1.
        lastRequestId += 1
        mutableRequestFlow.value = AccountSubPageNavigationRequest(
            accountKey = accountKey,
            pageKey = pageKey,
            requestId = lastRequestId
        )
    }

    fun markStageHandled(requestId: Long, stage: NavigationStage) {
        val current = mutableRequestFlow.value ?: return
        // Stale ids and already recorded stages return early and leave the request unchanged.
        if (current.requestId != requestId || stage in current.handledStages) return
        mutableRequestFlow.value = current.copy(handledStages = current.handledStages + stage)
    }

    /**
     * Drops whatever request is pending, whatever its id.
     */
    fun clear() {
        mutableRequestFlow.value = null
    }

    // Clears the pending request only if it is still the one with the given id.
    fun clearIfCurrent(requestId: Long) {
        val current = mutableRequestFlow.value ?: return
        if (current.requestId == requestId) {
            mutableRequestFlow.value = null
        }
    }
}
