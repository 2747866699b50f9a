/*
 * Sends analytics events for the option calculator. One event reports a detail click along with
 * the pricing-model and base-price selections stored on OptionCalcDialog. Other calculator events
 * are forwarded only for particular stock data types.
 */
package com.draledor.stock.ui.market.optionchain.calc.manager

import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcDialog
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking

object OptionCalcSensorManager {

    @JvmStatic
    fun reportDetailClick() {
        val prop = hashMapOf<String, Any>()
        // A missing selection is sent as an empty string, so both properties are always present.
        prop["pricing_model"] = OptionCalcDialog.sTabKey ?: ""
        prop["base_price"] = OptionCalcDialog.sPositionKey ?: ""

        SensorsTracker.trackEventWithProps(
            "StockPage_Optioncalculator_Detail_Click",
            "个股详情页期权计算器界面点击",
            prop
        )
    }


    @JvmStatic
    fun calculatorEvent(event: String, stock: StockBaseInfo?, key: String?, value: String?) {
        stock ?: return
        // Events are dropped for a null stock, and for any stock that the checker does not report
        // as a US option and whose dataType is not 20005.
        if (MarketTypeChecker.isUsOption(stock.dataType.toString()) || stock.dataType == 20005) {
            // The extra property is attached only when both key and value are non-null. Otherwise
            // the event is sent with an empty map.
            val params: Map<String, String> = if (key != null && value != null) {
                mapOf(key to value)
            } else {
                emptyMap()
            }
            OptionChainEventTracking.report(event, stock, params)
        }
    }
}
