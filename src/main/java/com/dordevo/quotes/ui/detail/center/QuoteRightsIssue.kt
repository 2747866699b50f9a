package com.dordevo.quotes.ui.detail.center

/**
 * Suspends, so call from a coroutine; returns fetchHqHkRightsIssueRelation's result unchanged.
 */
suspend fun DetailCenterVM.quoteRightsIssue() = fetchHqHkRightsIssueRelation()
