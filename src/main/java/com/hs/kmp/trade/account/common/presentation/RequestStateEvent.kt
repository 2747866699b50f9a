/*
 * Request lifecycle events. Each one carries whether an earlier request has already succeeded, so
 * consumers can tell a first load from a refresh.
 */
package com.hs.kmp.trade.account.common.presentation

interface RequestStateEvent {
    data class Loading(
        val hasSucceededOnce: Boolean,
    ) : RequestStateEvent

    data class Success(
        val hasSucceededOnce: Boolean,
        val isFirstSuccess: Boolean,
        val isNoData: Boolean,
    ) : RequestStateEvent

    data class Failure(
        val hasSucceededOnce: Boolean,
    ) : RequestStateEvent
}
