/*
 * Asks the positions view model for the selected raw count text of each count model and pushes it
 * to the fragment.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityPositionCountsUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class PositionCountsCollector(
    private val fragment: StockPositionsFragment
) : FlowCollector<SecurityPositionCountsUiModel> {

    override suspend fun emit(value: SecurityPositionCountsUiModel) {
        val selectedCountText = fragment.positionsViewModel.getSelectedPositionRawCountText(value)
        // A null result skips the update, so the previously shown count stays.
        if (selectedCountText != null) {
            fragment.notifyCountText(selectedCountText)
        }
    }
}
