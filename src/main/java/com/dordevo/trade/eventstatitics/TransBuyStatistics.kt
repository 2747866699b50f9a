/*
 * Keeps the order page's current stock ID, data type, market tab, option strategy name, order type
 * and cash-financing value in one process-wide object, and reports order-page analytics events
 * through SensorsTracker. Most event methods build a property map from these cached fields plus
 * their own arguments; a few send only their arguments. The setters updateStock, setOrderType and
 * setCashFinancing have to run before the events that read them, or those events carry the initial
 * values. Because every caller shares this one object, the most recent setter call applies to all
 * later events.
 */
package com.dordevo.trade.eventstatitics

import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.SensorsTracker
import stock2.Market2

object TransBuyStatistics {

        /**
         * Written only by updateStock, which stores the stock's windCode, or "0" for a null stock.
         * It stays blank until the first updateStock call.
         */
        private var stockId: String = ""
        private var dataType: String = ""   // 当前股票的数据品种
        @JvmStatic
        var stockType: Market2 = DataTypeStrategy.getDefaultStrategy() // 当前 tab 市场
        /**
         * Non-null only after updateStock receives an option data type. It is read only by
         * orderPageOrderClick; orderSubmit derives Strategy_Name from stockId and dataType
         * instead.
         */
        private var strategyName: String? = null  // 期权组合策略名
        /**
         * Written by setCashFinancing and reported only by Order_Page_OrderQTY_Click as
         * CashFinancing.
         */
        private var cashFinancing: Int = 0

        /**
         * Nullable. Every event that sends PlaceOrder_type passes it to orderTypeCode as it
         * stands, so a null order type reaches the convertor.
         */
        private var orderType: com.hs.kmp.trade.execution.component.ordertype.OrderType? = null
//=====================订单页 / 关键业务事件 =================

        /**
         * Order_Page_Order_Click - 下单界面点击买卖按钮
         */
        fun orderPageOrderClick(
            tradeDirection: Int,
            ifNew: Boolean,
            entrustPrice: Number?, // 委托价格
            entrustNum: Number? // 委托股数
        ) {
            // Strategy_Name here is the strategyName cached by updateStock, not the
            // comboStrategyCode value that orderSubmit sends.
            SensorsTracker.trackEventWithProps(
                "Order_Page_Order_Click",
                "下单界面点击买卖按钮",
                mapOf(
                    "Trade_Direction" to tradeDirection,
                    "MarketTab_ID" to TradeStatisticsFieldConvertor.convertMarketTabID(stockType),
                    "PlaceOrder_type" to TradeStatisticsFieldConvertor.orderTypeCode(orderType),
                    "Datatype" to dataType,
                    "Strategy_Name" to strategyName,
                    "Ifnew" to ifNew,
                    "Entrust_Price" to entrustPrice,
                    "Entrust_Num" to entrustNum
                )
            )
        }

        /**
         * Order_Page_OrderTIF_Click - 下单界面点击买卖按钮（TIF 类型）
         */
        fun orderPageOrderTifClick(
            tifType: Int // 0: 今日有效, 1: 成交并取消, 2: 全额或取消, 3: 到期日有效, 4: 指定日期有效
        ) {
            // Codes 0 to 4 become Chinese labels, and any other code becomes the string "0"
            // without failing. For example, tifType 2 sends "全额或取消" and tifType 9 sends "0".
            val mappedType = when(tifType) {
                0 -> "今日有效"
                1 -> "成交并取消"
                2 -> "全额或取消"
                3 -> "到期日有效"
                4 -> "指定日期有效"
                else -> "0"
            }

            // Only the TIF label and the order type are sent, with no stock, data type or market
            // tab.
            SensorsTracker.trackEventWithProps(
                "Order_Page_OrderTIF_Click",
                "下单界面点击买卖按钮",
                mapOf(
                    "TIF_Type" to mappedType,
                    "PlaceOrder_type" to TradeStatisticsFieldConvertor.orderTypeCode(orderType)
                )
            )
        }

        /**
         * Order_Page_StockInput_Click - 下单界面股票输入框模块操作
         */
        fun Order_Page_StockInput_Click(
            Activity_Type: String
        ) {
            // The market tab is sent by its Chinese name rather than the ID that other events use.
            // switchOrderType also routes through here.
            SensorsTracker.trackEventWithProps(
                "Order_Page_StockInput_Click",
                "下单界面股票输入框模块操作",
                mapOf(
                    "Activity_Type" to Activity_Type,
                    "MarketTab_Name" to stockType.chineseName,
                    "PlaceOrder_type" to TradeStatisticsFieldConvertor.orderTypeCode(orderType)
                )
            )
        }

        /**
         * Order_Page_Order_Submit - 下单界面提交订单
         */
        @JvmStatic
        @JvmOverloads
        fun orderSubmit(
            tradeDirection: Int, // 买卖方向
            ifNew: Boolean,
            result: Int,
            coupon_status: String?,
            content: String? = null,
            errcode: String? = null,
            ifusovernight: Boolean?,
            trading_session: String?,
            current_session: String?,
            from: Int, // 来源
            ifMargin: Boolean, // 是否融资融券
            fromFunction: String? = null,
            Option_Direction: String? = null // 期权买卖方向
        ) {
            // The map is mutable so that the optional fields can be added afterwards. Nullable
            // required parameters such as coupon_status, ifusovernight and the two session values
            // are always put in, even when null. Strategy_Name is recomputed from the cached
            // stockId and dataType on each submit. For example, a call with content null and
            // errcode "E1" sends an errcode key but no content key.
            val props = mutableMapOf(
                "Trade_Direction" to tradeDirection,
                "MarketTab_ID" to TradeStatisticsFieldConvertor.convertMarketTabID(stockType),
                "PlaceOrder_type" to TradeStatisticsFieldConvertor.orderTypeCode(orderType),
                "Datatype" to dataType,
                "Strategy_Name" to TradeStatisticsFieldConvertor.comboStrategyCode(stockId, dataType),
                "Ifnew" to ifNew,
                "result" to result,
                "coupon_status" to coupon_status,
                "Stock_ID" to stockId,
                "ifusovernight" to ifusovernight,
                "trading_session" to trading_session,
                "current_session" to current_session,
                "From" to from,
                "Ifmargin" to ifMargin
            )
            // 可选字段非空时才加入
            content?.let { props["content"] = it }
            errcode?.let { props["errcode"] = it }
            fromFunction?.let { props["From_Function"] = it }
            Option_Direction?.let { props["Option_Direction"] = it }

            SensorsTracker.trackEventWithProps(
                "Order_Page_Order_Submit",
                "下单界面提交订单",
                props
            )
        }

        /**
         * Order_Page_OrderPrice_Click - 下单界面股票输入框模块操作
         */
        fun Order_Page_OrderPrice_Click(
            Price_Activity_Type: String
        ) {
            // The price-control event reports the cached stock ID and data type alongside the
            // market tab's Chinese name.
            SensorsTracker.trackEventWithProps(
                "Order_Page_OrderPrice_Click",
                "下单界面股票输入框模块操作",
                mapOf(
                    "PlaceOrder_type" to TradeStatisticsFieldConvertor.orderTypeCode(orderType),
                    "MarketTab_Name" to stockType.chineseName,
                    "Price_Activity_Type" to Price_Activity_Type,
                    "Stock_ID" to stockId,
                    "Datatype" to dataType
                )
            )
        }

        /**
         * Order_Page_OrderQTY_Click - 下单界面数量设置点击
         */
        @JvmStatic
        fun Order_Page_OrderQTY_Click(
            Num_Activity_Type: String,
            Unit_Num_Type: String
        ) {
            // The cached stockId is split into the future name and date only when the cached data
            // type is a futures type; otherwise both are "0".
            val futureInfo = futuresNameAndDT(stockId)

            SensorsTracker.trackEventWithProps(
                "Order_Page_OrderQTY_Click",
                "下单界面数量设置点击",
                mapOf(
                    "Num_Activity_Type" to Num_Activity_Type,
                    "Unit_Num_Type" to Unit_Num_Type,
                    "Stock_ID" to stockId,
                    "Datatype" to dataType,
                    "MarketTab_Name" to stockType.chineseName,
                    "Future_Name" to futureInfo.first,
                    "Future_DT" to futureInfo.second,
                    "CashFinancing" to cashFinancing,
                    "PlaceOrder_type" to TradeStatisticsFieldConvertor.orderTypeCode(orderType)
                )
            )
        }

        /**
         * Order_Page_Side_Click - 期权组合下单界面买卖方向点击
         */
        fun Order_Page_Side_Click(
            activityType: String,
            stockId: String?
        ) {
            // The stockId parameter shadows the cached field, so this event reports whatever the
            // caller passes, null included, and ignores the updateStock value.
            SensorsTracker.trackEventWithProps(
                "Order_Page_Side_Click",
                "期权组合下单界面买卖方向点击",
                mapOf(
                    "Activity_Type" to activityType,
                    "Stock_ID" to stockId
                )
            )
        }

        /**
         * Covered_Call_Order_Click - 备兑策略点击下单
         */
        fun coveredCallOrderClick() {
            // Sends the event name and description with no properties.
            SensorsTracker.trackEventWithoutContext(
                "Covered_Call_Order_Click",
                "备兑策略点击下单"
            )
        }

        /**
         * The order page's quote bar folded or unfolded (StockInfoFragment's arrow); the event name
         * is a guess in the order page's naming.
         */
        fun quoteBarToggleClick(
            eventTradePage: Int,
            eventReportButtonName: String,
        ) {
            // From takes the caller's page value, while Datatype and MarketTab_ID come from the
            // cached state.
            SensorsTracker.trackEventWithProps(
                "orderPage_quoteBar_click",
                "下单页行情栏展开收起",
                mapOf(
                    "From" to eventTradePage,
                    "Button_Name" to eventReportButtonName,
                    "Datatype" to dataType,
                    "MarketTab_ID" to TradeStatisticsFieldConvertor.convertMarketTabID(stockType)
                )
            )
        }

        /**
         * orderPage_overnight_sw - 下单页夜盘标识曝光
         */
        fun orderPageOvernightSwitch(
            from: Int,
            Ifnew: Boolean,
        ) {
            SensorsTracker.trackEventWithProps(
                "orderPage_overnight_sw",
                "下单页夜盘标识曝光",
                mapOf(
                    "From" to from,
                    "Ifnew" to Ifnew,
                    "Datatype" to dataType,
                    "MarketTab_ID" to TradeStatisticsFieldConvertor.convertMarketTabID(stockType)
                )

            )
        }


        /**
         * orderPage_stock_sw - 下单页股票填充完成
         */
        fun orderPageStockSwitch(
            from: Int,
            Ifnew: Boolean,
            ifcoupon: Boolean?,
        ) {
            // ifcoupon is nullable and is put into the map even when null.
            SensorsTracker.trackEventWithProps(
                "orderPage_stock_sw",
                "下单页股票填充完成",
                mapOf(
                    "From" to from,
                    "Ifnew" to Ifnew,
                    "Datatype" to dataType,
                    "MarketTab_ID" to TradeStatisticsFieldConvertor.convertMarketTabID(stockType),
                    "ifcoupon" to ifcoupon
                )

            )
        }

        /**
         * OrderPage_Preview_Click - 下单页点击预览
         */
        fun orderPagePreviewClick(
            Stock_ID: String?,
            Datatype: String?,
        ) {
            // Both properties come from the arguments, not from the cached stockId and dataType.
            SensorsTracker.trackEventWithProps(
                "OrderPage_Preview_Click",
                "下单页点击预览",
                mapOf(
                    "Stock_ID" to Stock_ID,
                    "Datatype" to Datatype
                )
            )
        }

        /**
         * OrderPage_datahide_ck - 下单页行情条收起按钮点击
         */
        fun orderPageDataHideClick(
            from: Int,
            activityType: String? = null // 操作类型，可选
        ) {
            // Activity_Type is sent as a key even when activityType takes its default of null.
            val marketTabId = TradeStatisticsFieldConvertor.convertMarketTabID(stockType)
            SensorsTracker.trackEventWithProps(
                "OrderPage_datahide_ck",
                "下单页行情条收起按钮点击",
                mapOf(
                    "From" to from,
                    "Datatype" to dataType,
                    "MarketTab_ID" to marketTabId,
                    "Activity_Type" to activityType
                )
            )
        }


        /**
         * Order_Page_OrderSet_Click - 下单界面右上角设置按钮点击
         */
        fun orderPageOrderSetClick() {
            // Only the market tab name and the order type are reported.
            SensorsTracker.trackEventWithProps(
                "Order_Page_OrderSet_Click",
                "下单界面右上角设置按钮点击",
                mapOf(
                    "MarketTab_Name" to stockType.chineseName,
                    "PlaceOrder_type" to TradeStatisticsFieldConvertor.orderTypeCode(orderType)
                )
            )
        }
//=====================订单页 / 关键业务事件 =================

//=====================页面浏览 / 页面频次 =================
        fun orderPageOrderTabClick(viewPara: String) {
            // Sends the caller's filter parameter alone, with no cached state.
            SensorsTracker.trackEventWithProps(
                "orderPage_OrderTab_Click",
                "下单页界面今日订单tab筛选项点击",
                mapOf(
                    "View_para" to viewPara
                )
            )
        }
//=====================页面浏览 / 页面频次 =================

        /**
         * Order_Page_View - 下单页曝光（有股票后一次），带订单类型与优惠券状态
         */
        fun reportPageView(placeOrderType: Int?, ifNew: Boolean, couponStatus: String?) {
            // placeOrderType comes from the caller and does not pass through orderTypeCode, so it
            // can differ from the PlaceOrder_type that other events derive from the cached
            // orderType.
            SensorsTracker.trackEventWithProps(
                "Order_Page_View",
                "下单页曝光",
                mapOf(
                    "MarketTab_ID" to TradeStatisticsFieldConvertor.convertMarketTabID(stockType),
                    "PlaceOrder_type" to placeOrderType,
                    "Datatype" to dataType,
                    "Ifnew" to ifNew,
                    "coupon_status" to couponStatus
                )
            )
        }

//======================搜索与筛选=======================

        fun orderPage_Stock_Click(View_para: String, Stock_ID: String?) {
            // The description text is the same as the buy/sell button event's. Only the market tab
            // name is taken from the cached state.
            SensorsTracker.trackEventWithProps(
                "orderPage_Stock_Click",
                "下单界面点击买卖按钮",
                mapOf(
                    "View_para" to View_para,
                    "MarketTab_Name" to stockType.chineseName,
                    "Stock_ID" to Stock_ID
                )
            )
        }

    /**
     * The dataType parameter shadows the cached field and defaults to null, so Datatype is null
     * unless the caller passes one. toolName defaults to an empty string.
     */
    fun orderPage_Stockfunction_Click(View_para: String, Stock_ID: String?, toolName: String? = "", dataType: String?=null) {
            SensorsTracker.trackEventWithProps(
                "orderPage_Stockfunction_Click",
                "下单页界面股票功能区点击",
                mapOf(
                    "View_para" to View_para,
                    "MarketTab_ID" to TradeStatisticsFieldConvertor.convertMarketTabID(stockType),
                    "Stock_ID" to Stock_ID,
                    "Tool_Name" to toolName,
                    "Datatype" to dataType
                )
            )
        }

//======================搜索与筛选=======================

    /** 选股控制：更新 stockId / dataType / strategyName */
    @JvmStatic
    fun updateStock(stock: StockBean?) {
        // A null stock resets the state to stock ID "0", a blank data type and no strategy name.
        stockId = stock?.windCode ?: "0"
        dataType = stock?.dataType?.toString() ?: ""
        // The stock != null check lets the compiler smart-cast the value. The strategy name is
        // resolved in two steps, from windCode to combine-strategy ID to name, and only for option
        // data types.
        strategyName = if (stock != null && OptionStrategyUtil.isOptionDataTypeValue(stock.dataType))
            OptionStrategyUtil.getStrategyName(OptionStrategyUtil.getCombineStrategyId(stock.windCode))
        else null
    }

    /** 订单类型控制：上报时转换为 PlaceOrder_type */
    @JvmStatic
    fun setOrderType(it: com.hs.kmp.trade.execution.component.ordertype.OrderType?) { orderType = it }

    /** 融资融券控制 */
    @JvmStatic
    fun setCashFinancing(it: Int) { cashFinancing = it }

    /**
     * The futures check uses the cached dataType, not one belonging to stockCode. When the check
     * passes, the exchange suffix is stripped and the last four characters become the date part.
     * For example, a stripped code "XY2503" gives ("XY", "2503"), and a stripped code shorter than
     * four characters gives an empty name with the whole code as the date. The !! throws if
     * stripExchangeSuffix returns null.
     */
    fun futuresNameAndDT(stockCode: String): Pair<String, String> =
        if (FutureDataTypeUtil.isFutureDataTypeKey(dataType) && stockCode.isNotBlank()) {
            val code = StockCodeUtils.stripExchangeSuffix(stockCode)!!
            Pair(code.dropLast(4), code.takeLast(4))
        } else Pair("0", "0")

    /**
     * 切换订单类型，以 Order_Page_StockInput_Click 上报
     */
    fun switchOrderType(Entrustment_Type: Int ) {
        // Delegates to the stock-input event with a fixed activity type, so the event carries the
        // market tab and order type cached at call time. setOrderType must run first for the new
        // type to appear.
        Order_Page_StockInput_Click("切换订单类型")
    }

}
