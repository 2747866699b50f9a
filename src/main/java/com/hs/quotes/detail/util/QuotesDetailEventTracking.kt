/*
 * Sends analytics events for the detail page. The two strategy-component events go through
 * SensorsTracker with an event key, a Chinese display name and a property map. The combo flip
 * click goes through OptionChainEventTracking, using the application instance.
 */
package com.hs.quotes.detail.util

import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.common.context.AcpApplication

class QuotesDetailEventTracking {
    companion object {
        /**
         * JvmStatic lets Java callers invoke these as static methods; comboFlipClick lacks it, so
         * Java must call it through Companion.
         */
        @JvmStatic
        fun trackStrategyClick(activityType: String?, stockID: String?, dataType: String?) {
            // All three parameters are nullable, so the property map may carry null values.
            SensorsTracker.trackEventWithProps(
                "StockPage_Strategy_Component_Click",
                "期权组合详情页-策略组成-点击",
                mapOf(
                    "Activity_Type" to activityType,
                    "Stock_ID" to stockID,
                    "Datatype" to dataType
                )
            )
        }

        @JvmStatic
        fun trackStrategyView(listType: String?, stockID: String?, dataType: String?) {
            SensorsTracker.trackEventWithProps(
                "StockPage_Strategy_Component_View",
                "期权组合详情页-策略组成-查看",
                mapOf(
                    "List_Type" to listType,
                    "Stock_ID" to stockID,
                    "Datatype" to dataType
                )
            )
        }

        fun comboFlipClick(stock: StockBaseInfo) {
            OptionChainEventTracking.strategyEvent(AcpApplication.getInstance(), "Option_Combo_Flip_Click", stock)
        }
    }
}
