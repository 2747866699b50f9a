package com.dordevo.quotes.ui.detail.center

/**
 * Suspends, so call from a coroutine; returns queryHqHkRightsIssueRelation2's result unchanged.
 */
suspend fun DetailCenterVM.quoteRightsIssue() = queryHqHkRightsIssueRelation2()
