/*
 * Repositions the loading status view for each market-value model, then hands the model to the
 * header.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.constraintlayout.widget.ConstraintLayout
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.MarketValueUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class MarketValueCollector(
    private val fragment: StockPositionsFragment
) : FlowCollector<MarketValueUiModel> {

    override suspend fun emit(value: MarketValueUiModel) {
        val statusView = fragment.requireBinding().loadingStatusView
        (statusView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // When the sub-market value is shown, the status view sits below the header; otherwise
            // it pins to the parent top. Each branch unsets the other constraint.
            topToTop = if (value.shouldDisplaySubMarketAssetValue) ConstraintLayout.LayoutParams.UNSET
            else ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom =
                if (value.shouldDisplaySubMarketAssetValue) fragment.requireBinding().marketValueHeader.id
                else ConstraintLayout.LayoutParams.UNSET
            // Reassigning the params makes the view request a new layout.
            statusView.layoutParams = this
        }
        fragment.binding?.marketValueHeader?.setData(value)
    }
}
