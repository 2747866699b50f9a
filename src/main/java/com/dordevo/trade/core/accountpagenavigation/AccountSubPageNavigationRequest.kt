/*
 * Immutable navigation request; handledStages starts empty and grows only through markStageHandled
 * copies.
 */
package com.dordevo.trade.core.accountpagenavigation

data class AccountSubPageNavigationRequest(
    val accountKey: String,
    val pageKey: String,
    val requestId: Long,
    val handledStages: Set<NavigationStage> = emptySet()
)
