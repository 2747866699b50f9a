package com.hs.kmp.trade.account.marginstatus.domain.usecase

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginApplyPermission
import com.hs.kmp.trade.account.marginstatus.domain.repository.MarginStatusRepository

/**
 * Use case that queries the margin account-upgrade (apply) permission and decides whether
 * the upgrade prompt should be shown:
 *
 * 1. If the user is already a margin account (local status) → return `null` (no prompt)
 * 2. If the permission data was not fetched successfully → return `null`
 * 3. If `canApply` is false → return `null`
 * 4. Otherwise → return the [MarginApplyPermission] (prompt should show)
 */
class QueryMarginUpgradePermissionUseCase(
    private val repository: MarginStatusRepository,
) {
    /**
     * Null covers every no-prompt case, so callers cannot tell a failed permission query from
     * canApply being false.
     */
    suspend operator fun invoke(): MarginApplyPermission? {
        // Rule 1: If already a margin account, don't prompt for upgrade
        if (repository.getLocalMarginAccountStatus().isMarginAccount) {
            // Returning here, before the query, means a margin account never sends a permission
            // request to the backend.
            return null
        }

        // Check permission from server; Rule 2: permission not fetched → null
        val permission = repository.queryApplyPermission().getOrNull()

        // Rules 3 & 4: canApply is true → show prompt; otherwise don't show
        return if (permission != null && permission.canApply) permission else null
    }
}
