/*
 * Pushes position counts to the fragment, applying the counts before updating the total count
 * title.
 */
package com.dordevo.trade.account.security.asset

import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityPositionCountsUiModel

internal fun applyPositionCountsState(fragment: SecurityAssetFragment, model: SecurityPositionCountsUiModel) {
    fragment.applyPositionCounts(model)
    fragment.updateTotalCountTitle(model)
}
