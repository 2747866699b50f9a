package com.dordevo.post.post.market.provider

import com.dordevo.post.R
import com.dordevo.post.model.MarketModel
import com.draledor.common.tools.ResourceUtils

class MarketDataProvider private constructor() {

    /**
     * A Kotlin object is created on first access under JVM class-init locking, so the shared
     * provider is built lazily and only once.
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
        val model1 = MarketModel(
            title = ResourceUtils.getStringById(R.string.investment_notes_stock_code),
            iconResId = R.drawable.icon_market_stock_code,
            type = 1,
        )

        val model2 = MarketModel(
            title = ResourceUtils.getStringById(R.string.investment_notes_quote_snapshot),
            iconResId = R.drawable.icon_market_snapshot,
            type = 2
        )

        val model3 = MarketModel(
            title = ResourceUtils.getStringById(R.string.investment_notes_quote_chart),
            iconResId = R.drawable.icon_market_charts,
            type = 3
        )

        // This is a placeholder entry with an empty title, icon 0 and type -1. It fills slots for
        // hidden features.
        val model4 = MarketModel(
            title = "",
            iconResId = 0,
            type = -1
        )

        // The list always has six entries, so positions stay fixed. For example,
        // showSnapShot=false and showNoteChart=true gives [stock code, chart, placeholder ×4].
        return listOf(
            model1,
            if (!showNoteChart) model4 else model3,
            if (!showSnapShot) model4 else model2,
            model4,
            model4,
            model4
        )
    }
}
