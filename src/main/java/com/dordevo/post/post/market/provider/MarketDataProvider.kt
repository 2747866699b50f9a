/*
 * Holds one shared provider, created on first use through a nested holder object. Its one method
 * builds a fixed six-slot list of market entries, filling hidden or unused slots with a
 * placeholder.
 */
package com.dordevo.post.post.market.provider

import com.dordevo.post.R
import com.dordevo.post.model.MarketModel
import com.draledor.common.tools.ResourceUtils

class MarketDataProvider private constructor() {

    /**
     * Loaded only when instance is first read, so the provider is built once.
     */
    private object Helper {
        private val sharedProvider = MarketDataProvider()

        val instance: MarketDataProvider
            get() = sharedProvider
    }

    companion object {
        val instance: MarketDataProvider
            get() = Helper.instance
    }

    fun initMarketModel(showSnapShot: Boolean, showNoteChart: Boolean): List<MarketModel> {
        val stockCodeModel = MarketModel(
            marketName = ResourceUtils.getStringById(R.string.investment_notes_stock_code),
            marketImg = R.drawable.icon_market_stock_code,
            marketType = 1,
        )

        val snapshotModel = MarketModel(
            marketName = ResourceUtils.getStringById(R.string.investment_notes_quote_snapshot),
            marketImg = R.drawable.icon_market_snapshot,
            marketType = 2
        )

        val chartModel = MarketModel(
            marketName = ResourceUtils.getStringById(R.string.investment_notes_quote_chart),
            marketImg = R.drawable.icon_market_charts,
            marketType = 3
        )

        // Filler entry with an empty name, no image and type -1; the same instance fills hidden
        // slots and the padding.
        val placeholderModel = MarketModel(
            marketName = "",
            marketImg = 0,
            marketType = -1
        )

        // The list always has six entries, with chart before snapshot. Example: showSnapShot=false
        // and showNoteChart=true give stock code, chart, then four placeholders.
        return listOf(
            stockCodeModel,
            if (!showNoteChart) placeholderModel else chartModel,
            if (!showSnapShot) placeholderModel else snapshotModel,
            placeholderModel,
            placeholderModel,
            placeholderModel
        )
    }
}
