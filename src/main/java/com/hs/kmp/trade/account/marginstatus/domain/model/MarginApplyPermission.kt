package com.hs.kmp.trade.account.marginstatus.domain.model

import bean.QuoteBean

/**
 * Domain model for margin account-upgrade application permission.
 *
 * @property canApply Whether the user is eligible to apply for a margin account upgrade.
 * @property applyStatus Application status raw code, or null.
 * @property applyStatusDescription Human-readable application status description, or null.
 */
data class MarginApplyPermission(
    val canApply: Boolean = false,
    val applyStatus: String? = null,
    val applyStatusDescription: String? = null,
) : QuoteBean
