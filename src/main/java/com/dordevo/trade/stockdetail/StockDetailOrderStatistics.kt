/*
 * Sends tracking events for the stock-detail trade module: tab clicks, module exposure,
 * order-filter clicks and function-area clicks. Function-area clicks come in through
 * dispatchStockFunctionClick, which picks a category handler from viewParaMap by viewPara. That
 * handler adds its own View_para pair and passes everything to reportStockFunctionClick, which
 * sends a single event.
 */
package com.dordevo.trade.stockdetail

import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.draledor.stock.tool.SensorsTracker
import kotlin.reflect.KFunction

object StockDetailOrderStatistics {


    /**
     * 个股详情页交易模块tab的点击
     * @param market 所属市场
     * @param tabPara 模块的子分类
     */
    fun reportTradeTabClick(market: String?, tabPara: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_TradeModule_Click",
            "个股详情页交易模块tab的点击",
            mapOf(Pair("Market", market), Pair("Tab_para", tabPara))
        )
    }

    /**
     * 个股详情页交易模块曝光
     */
    fun reportTradeModuleView(market: String?, viewPara: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_TradeModule_View", "个股详情页交易模块曝光", mapOf(
                Pair("Market", market),
                Pair("View_para", viewPara),
            )
        )
    }

    /**
     * 订单tab筛选项点击
     */
    fun reportOrderTabFilterClick(viewPara: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_OrderTab_Click",
            "个股详情页订单tab筛选项点击",
            mapOf(
                Pair("View_para", viewPara)
            )
        )
    }


    private fun reportStockFunctionClick(vararg pairs: Pair<String, String?>) {
        // mapOf keeps the last value for a repeated key, so a "View_para" pair inside pairs would
        // overwrite the category value added first.
        SensorsTracker.trackEventWithProps(
            "StockPage_TradeModule_Stockfunction_Click",
            "个股详情页交易模块股票功能区点击",
            mapOf(
                *pairs
            )
        )
    }

    /**
     * 统一拼接分上报条件单、持仓、订单
     *
     */
    fun dispatchStockFunctionClick(viewPara: String?, exchangeType: String?, stockCode: String?, toolName: String?) {
        // A viewPara that is null or not a key of viewParaMap finds no handler, and nothing is
        // reported.
        val func = viewParaMap[viewPara]
        func?.also {
            val mStockType = exchangeType?.exchangeTypeToIStockType()?.chineseName
            // The KFunction is cast to a function that takes the array as its vararg. For example,
            // "持仓" gives an event with four keys: View_para, Market, Tool_Name and Stock_ID.
            // Market is null when exchangeType is null.
            @Suppress("UNCHECKED_CAST")
            (it as (Array<out Pair<String, String?>>) -> Unit).invoke(
                arrayOf(Pair("Market", mStockType), Pair("Tool_Name", toolName), Pair("Stock_ID", stockCode))
            )
        }
    }

    /**
     * 由外部传入参数，各分功能拼接自己特有的参数
     */
    private fun orderFuncClickStatistics(vararg pairs: Pair<String, String?>) {
        // This handler's View_para value is the same string as its key in viewParaMap, so a
        // dispatched category is tagged with the value that selected it.
        reportStockFunctionClick(Pair("View_para", "订单"), *pairs)
    }


    private fun condOrderFuncClickStatistics(vararg pairs: Pair<String, String?>) {
        reportStockFunctionClick(Pair("View_para", "条件单"), *pairs)
    }

    private fun positionFuncClickStatistics(vararg pairs: Pair<String, String?>) {
        reportStockFunctionClick(Pair("View_para", "持仓"), *pairs)
    }


    /**
     * 功能名称分类，用于埋点函数的分类
     */
    val viewParaMap: Map<String, KFunction<Unit>> = mapOf(
        "持仓" to this::positionFuncClickStatistics,
        "订单" to this::orderFuncClickStatistics,
        "条件单" to this::condOrderFuncClickStatistics
    )

}
