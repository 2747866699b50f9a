/*
 * Builds the label/value cells that MarketValueHeaderView shows for one market type. createList
 * switches on the market type constant: bond and fund each produce three cells, stock produces
 * three or four depending on shouldDisplaySubMarketAssetValue, and any other string produces an
 * empty list. Each cell carries its text plus layout hints (gravity, label icon, quote colouring)
 * and an optional label callback that the header's adapter reads when binding.
 */
package com.dordevo.trade.account.security.asset.positions

import android.view.Gravity
import androidx.annotation.DrawableRes
import com.hs.kmp.baselib.utils.orDefault as orDash
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.MarketValueUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.ResourceToolExt

/**
 * One header cell; labelIcon, gravity and followQuoteColor only steer how the adapter renders it,
 * and labelClick runs when the label area is tapped, doing nothing while null.
 */
data class MVItemUIModel(
    val label: String,
    val value: String,
    @DrawableRes
    val labelIcon: Int? = null,
    val followQuoteColor: Boolean = true,
    val gravity: Int = Gravity.START,
    val labelClick: (() -> Unit)? = null
) {
    companion object {

        /**
         * Creates a new list on every call; labelClickListener is attached only to the middle bond
         * cell and the stock today cell, and uiModel may be null because every value goes through
         * orDash.
         */
        fun createList(
            marketType: String,
            uiModel: MarketValueUiModel?,
            labelClickListener: (() -> Unit)?
        ): MutableList<MVItemUIModel> {
            val itemList = mutableListOf<MVItemUIModel>()
            // Currency is computed once and appended after a middle dot to the first cell's label
            // in each branch.
            val currency = uiModel?.currency.orDash()
            // There is no else branch, so a market type other than the three constants leaves the
            // list empty.
            when (marketType) {
                MarketValueHeaderView.MARKET_BOND -> {
                    itemList.add(
                        MVItemUIModel(
                            label = "${ResourceToolExt.toResStr(R.string.trade_app_10_31)}·$currency",
                            value = uiModel?.marketValueFormatted.orDash(),
                            followQuoteColor = false,
                            labelClick = null
                        )
                    )
                    // This middle bond cell is the only one with the arrow icon; centring it lays
                    // the three bond cells out at start, centre and end.
                    itemList.add(
                        MVItemUIModel(
                            label = ResourceToolExt.toResStr(R.string.trade_app_10_49),
                            value = uiModel?.accruedInterestFormatted.orDash(),
                            labelIcon = R.drawable.ic_arrow_right_account_info,
                            followQuoteColor = false,
                            gravity = Gravity.CENTER,
                            labelClick = labelClickListener
                        )
                    )
                    // followQuoteColor keeps its default of true here, so this value takes the
                    // quote-colouring path while the market value cell above uses plain text.
                    itemList.add(
                        MVItemUIModel(
                            label = ResourceToolExt.toResStr(R.string.trade_app_10_32),
                            value = uiModel?.positionProfitLossFormatted.orDash(),
                            labelIcon = null,
                            gravity = Gravity.END
                        )
                    )

                }
                MarketValueHeaderView.MARKET_FUND -> {
                    itemList.add(
                        MVItemUIModel(
                            label = "${ResourceToolExt.toResStr(R.string.trade_app_10_31)}·$currency",
                            value = uiModel?.marketValueFormatted.orDash(),
                            followQuoteColor = false,
                            labelClick = null
                        )
                    )
                    // Fund cells mirror the bond layout: market value at start, then two
                    // quote-coloured profit values centred and at the end.
                    itemList.add(
                        MVItemUIModel(
                            label = ResourceToolExt.toResStr(R.string.trade_app_10_48),
                            value = uiModel?.yesterdayProfitFormatted.orDash(),
                            labelIcon = null,
                            gravity = Gravity.CENTER
                        )
                    )
                    itemList.add(
                        MVItemUIModel(
                            label = ResourceToolExt.toResStr(R.string.trade_app_10_47),
                            value = uiModel?.holdingProfitFormatted.orDash(),
                            labelIcon = null,
                            gravity = Gravity.END
                        )
                    )

                }
                MarketValueHeaderView.MARKET_STOCK -> {
                    // A null uiModel counts as false, giving the three-cell stock layout.
                    val shouldDisplaySubMarketAssetValue = uiModel?.shouldDisplaySubMarketAssetValue ?: false
                    if (shouldDisplaySubMarketAssetValue) {
                        itemList.add(
                            MVItemUIModel(
                                label = "${ResourceToolExt.toResStr(R.string.trade_app_17_1)}·$currency",
                                value = uiModel?.netAssetsValueFormatted.orDash(),
                                followQuoteColor = false,
                                labelClick = null
                            )
                        )
                    }
                    // The currency suffix goes on this label only when the net-assets cell was
                    // skipped, so it appears once: with the flag false this label ends in
                    // ·currency, with it true the net-assets label carries it instead.
                    itemList.add(
                        MVItemUIModel(
                            label = ResourceToolExt.toResStr(R.string.trade_app_17_8).let { "$it${if (!shouldDisplaySubMarketAssetValue) "·$currency" else ""}" },
                            value = uiModel?.marketValueFormatted.orDash(),
                            followQuoteColor = false,
                            labelClick = null
                        )
                    )
                    // With four cells every one is left-aligned, since the header then gives each
                    // a fixed width and lets the list scroll; with three they run start, centre,
                    // end.
                    itemList.add(
                        MVItemUIModel(
                            label = ResourceToolExt.toResStr(R.string.trade_app_10_30),
                            value = uiModel?.todayProfitLossFormatted.orDash(),
                            labelIcon = R.drawable.ic_share,
                            gravity = if (shouldDisplaySubMarketAssetValue) Gravity.START else Gravity.CENTER,
                            labelClick = labelClickListener
                        )
                    )
                    itemList.add(
                        MVItemUIModel(
                            label = ResourceToolExt.toResStr(R.string.trade_app_10_32),
                            value = uiModel?.positionProfitLossFormatted.orDash(),
                            gravity = if (shouldDisplaySubMarketAssetValue) Gravity.START else Gravity.END
                        )
                    )

                }
            }
            return itemList
        }
    }
}
