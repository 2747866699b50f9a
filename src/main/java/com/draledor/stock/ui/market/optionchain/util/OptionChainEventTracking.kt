/*
 * Builds property maps for option-chain analytics events and passes each one to
 * SensorsTracker.trackEventWithProps, together with an event key and a Chinese description. The
 * click methods copy their arguments straight into fixed property keys. The StockBaseInfo-based
 * methods work as a chain: stockInfoFromBundle recovers a stock from a Bundle, strategyId derives
 * a number from the stock's code, and strategyName turns that number into a label. strategyEvent
 * and comboAddClick then pass that label to report, which adds Stock_ID and Datatype and skips the
 * event when the stock is unusable. No state is kept between calls.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.content.Context
import android.os.Bundle
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.SensorsTracker

class OptionChainEventTracking{
    companion object{
        /**
         * 横竖屏切换
         */
        @JvmStatic
        fun horizontalScreenClick(showType:String?,stockID:String?,dataType:String?){
            // Null arguments are stored as null values, whereas strategyQuoteClick and
            // strategyAddClick replace a null code or ID with an empty string.
            val propsMap: MutableMap<String, Any?> = HashMap()
            propsMap["Show_Type"] = showType
            propsMap["Stock_ID"] = stockID
            propsMap["Datatype"] = dataType
            SensorsTracker.trackEventWithProps("Optionlist_Horizontal_Screen_Click", "期权链-横竖屏切换", propsMap)
        }

        /**
         * 期权组合-行情点击
         */
        @JvmStatic
        fun strategyQuoteClick(strategyCode:String?,stockID:String?,dataType:String?){
            val propsMap: MutableMap<String, Any?> = HashMap()
            // A null strategy code or stock ID is sent as "" rather than null, so the key always
            // carries a string.
            propsMap["Strategy_Code"] = strategyCode ?: ""
            propsMap["Stock_ID"] = stockID ?: ""
            propsMap["Datatype"] = dataType
            SensorsTracker.trackEventWithProps("Optionlist_Strategy_Quote", "期权链-期权组合-行情点击", propsMap)
        }

        /**
         * 期权组合-加自选点击
         */
        @JvmStatic
        fun strategyAddClick(strategyCode:String?,stockID:String?,dataType:String?){
            val propsMap: MutableMap<String, Any?> = HashMap()
            propsMap["Strategy_Code"] = strategyCode ?: ""
            propsMap["Stock_ID"] = stockID ?: ""
            propsMap["Datatype"] = dataType
            SensorsTracker.trackEventWithProps("Optionlist_Strategy_Add", "期权链-期权组合-加自选点击", propsMap)
        }

        /**
         * 期权链--策略筛选
         */
        @JvmStatic
        @JvmOverloads
        fun strategySelect(strategyType:String?,optionDirection:String?,clickPosition:Int?,stockID:String?,dataType:String?,optionWidth:String = "",optionWidthOfExpirations:String = ""){
            // Java callers get overloads from @JvmOverloads and may leave out the two width
            // arguments, which are then sent as empty strings.
            val propsMap: MutableMap<String, Any?> = HashMap()
            propsMap["Option_Width"] = optionWidth
            propsMap["Option_Width_of_Expirations"] = optionWidthOfExpirations
            // The raw strategy type is normalized through OptionStrategyUtil.getFixedStrategyName
            // before it is stored.
            propsMap["Strategy_Type"] = OptionStrategyUtil.getFixedStrategyName(strategyType)
            propsMap["Option_Direction"] = optionDirection
            propsMap["Click_Position"] = clickPosition
            propsMap["Stock_ID"] = stockID
            propsMap["Datatype"] = dataType
            SensorsTracker.trackEventWithProps("Optionlist_Strategy_Select", "期权链--策略筛选", propsMap)
        }

        /**
         * 期权链-组合交易点击
         */
        @JvmStatic
        fun strategyTradeClick(strategyCode:String?,stockID:String?,dataType:String?){
            val propsMap: MutableMap<String, Any?> = HashMap()
            propsMap["Strategy_Code"] = strategyCode
            propsMap["Stock_ID"] = stockID
            propsMap["Datatype"] = dataType
            SensorsTracker.trackEventWithProps("Optionlist_Strategy_Trade_Click", "期权链-组合交易点击", propsMap)
        }

        /**
         * 期权链-合约筛选
         */
        @JvmStatic
        fun strategyContractSelect(tradeDirection:String?,optionType:String?,strikePrice:String?,clickPosition:Int?,expDate:String?,stockID:String?,dataType:String?){
            val propsMap: MutableMap<String, Any?> = HashMap()
            // tradeDirection is compared with the current text of qt_shareholder_buy. A match is
            // sent as 1, and any other value, including null, is sent as 2, so callers must pass
            // that exact resource text to get 1.
            propsMap["Trade_Direction"] = if(ResourceUtils.getStringById(R.string.qt_shareholder_buy) == tradeDirection) 1 else 2
            propsMap["Option_Type"] = optionType
            propsMap["Strike_Price"] = strikePrice
            propsMap["Click_Position"] = clickPosition
            propsMap["Exp_Date"] = expDate
            propsMap["Stock_ID"] = stockID
            propsMap["Datatype"] = dataType
            SensorsTracker.trackEventWithProps("Optionlist_Strategy_Contract_Select", "期权链-合约筛选", propsMap)
        }

        /**
         * Resolves resId through the Resources from ResourceUtils.getChineseResources instead of
         * context.getResources, so event labels come from those resources.
         */
        @JvmStatic
        fun chinese(context: Context, resId: Int): String =
            ResourceUtils.getChineseResources(context).getString(resId)

        /**
         * The event is sent only if the stock is non-null, its code is not blank, its own dataType
         * is positive and the dataType argument is positive. For example, a stock with dataType
         * 20005 called with dataType 0 sends nothing. Datatype is sent as a string here, unlike in
         * the click methods.
         */
        @JvmStatic
        @JvmOverloads
        fun report(
            event: String,
            stock: StockBaseInfo?,
            attributes: Map<String, String> = emptyMap(),
            dataType: Int = stock?.dataType ?: 0,
        ) {
            val baseStock = stock ?: return
            val code = baseStock.stockCode
            if (!code.isNullOrBlank() && baseStock.dataType > 0 && dataType > 0) {
                try {
                    SensorsTracker.trackEventWithProps(
                        event,
                        "期权组合行情埋点",
                        attributes + mapOf(
                            "Stock_ID" to code,
                            "Datatype" to dataType.toString(),
                        ),
                    )
                } catch (_: Exception) {
                    // Tracking failures are ignored.
                }
            }
        }

        /**
         * Tries the two Parcelable keys in order, then builds a stock from stock_code and
         * data_type. Missing keys leave a null code and dataType 0, which report then drops, so
         * the result is null only when args is null.
         */
        @JvmStatic
        fun stockInfoFromBundle(args: Bundle?): StockBaseInfo? =
            args?.getParcelable<StockBaseInfo>("option_analytics_stock")
                ?: args?.getParcelable<StockBaseInfo>("stock_base_info")
                ?: args?.let {
                    StockBaseInfo().apply {
                        stockCode = it.getString("stock_code")
                        dataType = it.getInt("data_type")
                    }
                }

        /**
         * 20005 is the option combo data type; other stocks yield -1, an undecodable combo yields 0.
         */
        @JvmStatic
        fun strategyId(stock: StockBaseInfo): Int =
            if (stock.dataType == 20005) {
                // A null code is parsed as an empty string, and a code that does not parse yields
                // 0.
                OptionComboCodecUtil.parseCombo(stock.stockCode.orEmpty())
                    ?.strategyId
                    ?: 0
            } else {
                -1
            }

        /**
         * Only -1 and the ids 1 to 6 have their own entries. Every other id, including the 0 from
         * a failed parse, falls to the else resource.
         */
        @JvmStatic
        fun strategyName(context: Context, id: Int): String = chinese(
            context,
            when (id) {
                -1 -> MR.strings.options_app_2_1
                1 -> MR.strings.options_app_2_3
                2 -> MR.strings.options_app_2_2
                3 -> MR.strings.options_app_2_6
                4 -> MR.strings.options_app_2_7
                5 -> MR.strings.options_app_2_4
                6 -> MR.strings.options_app_2_5
                else -> MR.strings.options_app_2_8
            }.resourceId,
        )

        @JvmStatic
        fun strategyEvent(context: Context, event: String, stock: StockBaseInfo?) {
            // The strategy label is computed before report checks the stock, so it is resolved
            // even for events that report then skips.
            val baseStock = stock ?: return
            report(
                event,
                baseStock,
                mapOf(
                    "Strategy_Type" to strategyName(context, strategyId(baseStock)),
                ),
            )
        }

        @JvmStatic
        @JvmOverloads
        fun comboAddClick(
            context: Context,
            stock: StockBaseInfo?,
            fromRes: Int,
            dataType: Int = stock?.dataType ?: 0,
        ) {
            val baseStock = stock ?: return
            // Only stocks with dataType 20005 are reported. The separate dataType argument is
            // still passed to report, where it must also be positive.
            if (baseStock.dataType != 20005) return
            report(
                "Option_Combo_Add_Watchlist_Click",
                baseStock,
                mapOf(
                    "Strategy_Type" to strategyName(context, strategyId(baseStock)),
                    "From" to chinese(context, fromRes),
                ),
                dataType,
            )
        }

    }
}
