/*
 * Sends analytics events for the condition-order pages, the fund account, the bond account and the
 * grid stock pool. Each report method builds a property map with Kotlin's mapOf, which keeps
 * entries in insertion order, and passes it with an event id and a display name to
 * SensorsTracker.trackEventWithProps. Methods with no arguments call
 * SensorsTracker.trackEventWithPairs with only the id and name. The object holds no state apart
 * from the instance alias of itself, so calls are independent and need no order. The record
 * methods have empty bodies and send nothing.
 */
package com.dordevo.trade.common.manager

import com.draledor.stock.tool.SensorsTracker

/**
 * 埋点统计
 */
object ConditionOrderTracker {

    /** The tracker itself, under the name that its callers use (Java and Kotlin). */
    @JvmField
    val instance: ConditionOrderTracker = this

    /**
     * 条件单下单界面委托单模块买卖方向点击
     */
    fun reportOrderDirectionClick(condType: Int?, tradeDirection: Int?) {
        // Both arguments are nullable and go into the map as given, so a null condType or
        // tradeDirection reaches the tracker as a null value under its key rather than being
        // dropped here. mapOf keeps the CondType, Trade_Direction order.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_OrderDirection_Click",
            "条件单下单界面委托单模块买卖方向点击",
            mapOf(
                "CondType" to condType,
                "Trade_Direction" to tradeDirection
            )
        )
    }

    /**
     * 条件单下单界面倍数委托选项点击
     */
    fun reportOrderMultiplesClick(clickPosition: Int?) {
        // A single pair, so mapOf gives a read-only one-entry map. The "Click_Position" key also
        // appears in the grid, bond, banner and combo-detail reports below, and its value type
        // varies between them.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_OrderMultiples_Click",
            "条件单下单界面倍数委托选项点击",
            mapOf("Click_Position" to clickPosition)
        )
    }

    /**
     * 条件单下单界面委托单模块价格设置点击
     */
    fun reportOrderPriceClick(
        condType: Int?,
        priceActivityType: String?,
        tradeDirection: Int?,
        priceSetName: String?
    ) {
        // Values are mapped one to one in parameter order: the two Ints are condType and
        // tradeDirection, and the two Strings are priceActivityType and priceSetName. For example,
        // (1, null, 2, null) yields {CondType=1, Price_Activity_Type=null, Trade_Direction=2,
        // Price_Set_Name=null}.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_OrderPrice_Click",
            "条件单下单界面委托单模块价格设置点击",
            mapOf(
                "CondType" to condType,
                "Price_Activity_Type" to priceActivityType,
                "Trade_Direction" to tradeDirection,
                "Price_Set_Name" to priceSetName
            )
        )
    }

    /**
     * 条件单下单界面委托单模块数量设置点击
     */
    fun reportOrderQtyClick(
        condType: Int?,
        numSetName: String?,
        numActivityType: String?,
        unitNumType: String?,
        stockId: String?,
        datatype: String?,
        tradeDirection: Int?,
        cashFinancing: Int?
    ) {
        // This is the widest page-module report. Its eight parameters are copied into the map in
        // declaration order. The four adjacent String parameters (numSetName through datatype)
        // share a type, so swapped positional arguments still compile and only change which key
        // gets which value.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_OrderQTY_Click",
            "条件单下单界面委托单模块数量设置点击",
            mapOf(
                "CondType" to condType,
                "Num_Set_Name" to numSetName,
                "Num_Activity_Type" to numActivityType,
                "Unit_Num_Type" to unitNumType,
                "Stock_ID" to stockId,
                "Datatype" to datatype,
                "Trade_Direction" to tradeDirection,
                "CashFinancing" to cashFinancing
            )
        )
    }

    /**
     * 条件单下单界面股票输入框模块操作
     */
    fun reportStockInputClick(condType: Int?, activityType: String?) {
        // Activity_Type is a String here and in the time-share chart, bid/ask and
        // trigger-condition reports. Each of these events sends CondType first.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_StockInput_Click",
            "条件单下单界面股票输入框模块操作",
            mapOf(
                "CondType" to condType,
                "Activity_Type" to activityType
            )
        )
    }

    /**
     * 条件单下单界面分时图模块操作
     */
    fun reportTimeShareChartClick(
        condType: Int?,
        activityType: String?,
        datatype: String?,
        timeShareChartType: String?
    ) {
        // The two String parameters datatype and timeShareChartType sit apart in the signature but
        // adjacent in the map. The key "TimeShareChart_Type" is spelled as written and is sent as
        // is.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_TimeShareChart_Click",
            "条件单下单界面分时图模块操作",
            mapOf(
                "CondType" to condType,
                "Activity_Type" to activityType,
                "Datatype" to datatype,
                "TimeShareChart_Type" to timeShareChartType
            )
        )
    }

    /**
     * 条件单弹框区域点击
     */
    fun reportPopupClick(clickPara: Int?) {
        // The property key is "Click_para", with lowercase para, not the Click_Position key used
        // by most click reports. Keys are plain strings, so changing their spelling or case
        // changes the property name that is sent.
        SensorsTracker.trackEventWithProps(
            "Cond_Popup_Click",
            "条件单弹框区域点击",
            mapOf("Click_para" to clickPara)
        )
    }

    /**
     * 条件单弹窗曝光
     */
    fun reportPopupView(from: Int?) {
        // The key "From" with a nullable Int is also sent by reportStrategyView, reportNewCondView
        // and reportCondCenterView. A null caller value therefore produces a From entry holding
        // null.
        SensorsTracker.trackEventWithProps(
            "Cond_Popup_View",
            "条件单弹窗曝光",
            mapOf("From" to from)
        )
    }

    /**
     * 条件单攻略中心界面曝光
     */
    fun reportStrategyView(from: Int?, condType: Int) {
        // condType is a non-null Int, so on the JVM this parameter is a primitive int. Kotlin
        // callers cannot pass null, and Java callers must supply a plain int, while from stays
        // nullable.
        SensorsTracker.trackEventWithProps(
            "Cond_Strategy_View",
            "条件单攻略中心界面曝光",
            mapOf(
                "From" to from,
                "CondType" to condType
            )
        )
    }

    /**
     * 基金分红入口点击
     */
    fun reportDividendEntryClick() {
        // There is no property map: only the event id and display name are passed. Since the
        // method takes no arguments, every call produces an identical event.
        SensorsTracker.trackEventWithPairs(
            "FundAcc_Dividend",
            "基金分红入口点击"
        )
    }

    /**
     * 基金分红提醒点击
     */
    fun reportDividendMsgClick(fundId: String?) {
        // There is one nullable String under "Fund_ID". The same key is used by the other fund
        // reports, so one id value can be shared across these events.
        SensorsTracker.trackEventWithProps(
            "FundAcc_DividendMsg_Click",
            "基金分红提醒点击",
            mapOf("Fund_ID" to fundId)
        )
    }

    /**
     * 基金分红提醒关闭/清除
     */
    fun reportDividendCleanClick() {
        // Like the dividend entry report, this sends only the id and display name through
        // trackEventWithPairs. No fund id is attached even though the message-click report above
        // carries one.
        SensorsTracker.trackEventWithPairs(
            "FundAcc_Dividend_Clean",
            "基金分红提醒关闭/清除"
        )
    }

    /**
     * 基金账户历史申请点击
     */
    fun reportApplicationRecordsDetailClick(fundId: String?, recordStatus: String?) {
        // Both values are nullable Strings. The same Fund_ID and Record_Status pair appears in
        // reportApplicationRecordsClick, which also puts Currency in front of them.
        SensorsTracker.trackEventWithProps(
            "Fund_ApplicationRecordsDetail_Click",
            "基金账户历史申请点击",
            mapOf(
                "Fund_ID" to fundId,
                "Record_Status" to recordStatus
            )
        )
    }

    /**
     * 基金账户历史申请曝光
     */
    fun reportApplicationRecordsDetailView(applicationType: String?, timeSelect: Int?) {
        // "ApplicationType" (no underscore, String) is a different key from "Application_Type"
        // (Int) in reportPositionDetailOrderSubmit. Time_Select is an Int here and in
        // reportDividendFlowView.
        SensorsTracker.trackEventWithProps(
            "Fund_ApplicationRecordsDetail_View",
            "基金账户历史申请曝光",
            mapOf(
                "ApplicationType" to applicationType,
                "Time_Select" to timeSelect
            )
        )
    }

    /**
     * 基金账户申请记录点击
     */
    fun reportApplicationRecordsClick(currency: String?, fundId: String?, recordStatus: String?) {
        // Three nullable Strings are mapped in parameter order. Because all share a type, a
        // positional mix-up of currency, fundId and recordStatus compiles and silently changes the
        // recorded values.
        SensorsTracker.trackEventWithProps(
            "Fund_ApplicationRecords_Click",
            "基金账户申请记录点击",
            mapOf(
                "Currency" to currency,
                "Fund_ID" to fundId,
                "Record_Status" to recordStatus
            )
        )
    }

    /**
     * 基金收益流水曝光
     */
    fun reportDividendFlowView(currency: String?, timeSelect: Int?) {
        // Currency and Time_Select are sent with the same types as in the application-records
        // reports above. A null timeSelect is stored as a null map value.
        SensorsTracker.trackEventWithProps(
            "Fund_DividendFlow_View",
            "基金收益流水曝光",
            mapOf(
                "Currency" to currency,
                "Time_Select" to timeSelect
            )
        )
    }

    /**
     * 基金账户金刚区点击
     */
    fun reportFundAccountFunctionClick(tabName: String?, clickName: Int?) {
        // Here clickName is an Int under "Click_Name", while reportPositionPageClick sends the
        // same key with a String. The value type of that property therefore depends on which
        // method fired it.
        SensorsTracker.trackEventWithProps(
            "Fund_FundAccount_FuctionClick",
            "基金账户金刚区点击",
            mapOf(
                "Tab_Name" to tabName,
                "Click_Name" to clickName
            )
        )
    }

    /**
     * 基金账户界面持仓界面基金点击
     */
    fun reportFundAccountPositionClick(
        tabName: String?,
        fundId: String?,
        viewComponent: Int?,
        costCalculation: Int?,
        positionYieldRate: String?
    ) {
        // There are five properties in parameter order. Cost_Calculation (Int) and
        // Position_Yield_Rate (String) are also sent, with the same types, by
        // reportPositionDetailOrderSubmit.
        SensorsTracker.trackEventWithProps(
            "Fund_FundAccount_Position_Click",
            "基金账户界面持仓界面基金点击",
            mapOf(
                "Tab_Name" to tabName,
                "Fund_ID" to fundId,
                "View_Component" to viewComponent,
                "Cost_Calculation" to costCalculation,
                "Position_Yield_Rate" to positionYieldRate
            )
        )
    }

    /**
     * 基金账户界面曝光
     */
    fun reportFundAccountView(tabName: String?) {
        // The one-entry map holds only Tab_Name, the same String key that the function-area and
        // position-click reports send first.
        SensorsTracker.trackEventWithProps(
            "Fund_FundAccount_View",
            "基金账户界面曝光",
            mapOf("Tab_Name" to tabName)
        )
    }

    /**
     * 基金账户持仓/记录tab点击
     */
    fun reportPositionAndRecordView(tabType: Int?) {
        // Tab_Type is a nullable Int. reportBondPositionTabView uses the same key after
        // MarketTab_ID.
        SensorsTracker.trackEventWithProps(
            "Fund_PositionAndRecord_View",
            "基金账户持仓/记录tab点击",
            mapOf("Tab_Type" to tabType)
        )
    }

    /**
     * 持仓明细页面下单交互
     */
    fun reportPositionDetailOrderSubmit(
        fundId: String?,
        fundType: Int?,
        fundRiskType: Int?,
        currency: String?,
        applicationType: Int?,
        costCalculation: Int?,
        positionYieldRate: String?
    ) {
        // The seven parameters are copied in declaration order. Fund_Type, Fund_Risk_Type,
        // Application_Type and Cost_Calculation are Ints, while the id, currency and yield rate
        // are Strings.
        SensorsTracker.trackEventWithProps(
            "Fund_PositionDetail_Order_Submit",
            "持仓明细页面下单交互",
            mapOf(
                "Fund_ID" to fundId,
                "Fund_Type" to fundType,
                "Fund_Risk_Type" to fundRiskType,
                "Currency" to currency,
                "Application_Type" to applicationType,
                "Cost_Calculation" to costCalculation,
                "Position_Yield_Rate" to positionYieldRate
            )
        )
    }

    /**
     * 基金持仓明细界面按钮点击
     */
    fun reportPositionPageClick(fundId: String?, clickName: String?) {
        // Click_Name is a String here. See reportFundAccountFunctionClick for the Int form of the
        // same key.
        SensorsTracker.trackEventWithProps(
            "Fund_PositionPage_Click",
            "基金持仓明细界面按钮点击",
            mapOf(
                "Fund_ID" to fundId,
                "Click_Name" to clickName
            )
        )
    }

    /**
     * 基金持仓明细界面曝光
     */
    fun reportPositionPageView(fundId: String?) {
        // This has a single Fund_ID entry. A null fundId still produces the key, holding null.
        SensorsTracker.trackEventWithProps(
            "Fund_PositionPage_View",
            "基金持仓明细界面曝光",
            mapOf("Fund_ID" to fundId)
        )
    }

    /**
     * 网格股票池界面股票选项点击
     */
    fun reportGridCondClick(stockId: String?, marketTabId: Int?, clickPosition: Int?) {
        // This sends Stock_ID as a String and MarketTab_ID and Click_Position as Ints, in
        // parameter order. For example, ("s", 1, 4) gives {Stock_ID=s, MarketTab_ID=1,
        // Click_Position=4}.
        SensorsTracker.trackEventWithProps(
            "Grid_Cond_Click",
            "网格股票池界面股票选项点击",
            mapOf(
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "Click_Position" to clickPosition
            )
        )
    }

    /**
     * 网格股票池界面曝光
     */
    fun reportGridCondView(marketTabId: Int) {
        // Unlike the other MarketTab_ID reports, marketTabId is non-null here, so it is a
        // primitive int on the JVM and the entry can never hold null. For example, (2) gives
        // {MarketTab_ID=2}.
        SensorsTracker.trackEventWithProps(
            "Grid_Cond_View",
            "网格股票池界面曝光",
            mapOf("MarketTab_ID" to marketTabId)
        )
    }

    /**
     * 历史条件单界面曝光
     */
    fun reportHistoricalCondView() {
        // This takes no arguments and sends no properties, only the event id and display name.
        SensorsTracker.trackEventWithPairs(
            "Historical_Cond",
            "历史条件单界面曝光"
        )
    }

    /**
     * 债券账户应付利息点击
     */
    fun reportBondAccruedInterestView(marketTabId: Int?) {
        // This sends only MarketTab_ID, as a nullable Int. The event id string is sent exactly as
        // written.
        SensorsTracker.trackEventWithProps(
            "Bond_BondAccount_AccuredInterest_View",
            "债券账户应付利息点击",
            mapOf("MarketTab_ID" to marketTabId)
        )
    }

    /**
     * 我的条件单界面曝光
     */
    fun reportMyCondView() {
        // This takes no arguments and sends no properties, only the event id and display name.
        SensorsTracker.trackEventWithPairs(
            "My_Cond",
            "我的条件单界面曝光"
        )
    }

    /**
     * 债券账户页面金刚区点击
     */
    fun reportBondAccountFunctionClick(marketTabId: Int?, fuctionclickPosition: String?) {
        // The second key is "fuctionclick_position", all lowercase, with a String value. It is
        // sent exactly as spelled, so it does not match the Click_Position key used elsewhere.
        SensorsTracker.trackEventWithProps(
            "Bond_BondAccount_FuctionClick",
            "债券账户页面金刚区点击",
            mapOf(
                "MarketTab_ID" to marketTabId,
                "fuctionclick_position" to fuctionclickPosition
            )
        )
    }

    /**
     * 我的条件单界面条件单点击
     */
    fun reportMyCondClick(condType: Int?, stockId: String?) {
        // This sends the same CondType and Stock_ID pair that reportMyCondOperationClick begins
        // with.
        SensorsTracker.trackEventWithProps(
            "My_Cond_Click",
            "我的条件单界面条件单点击",
            mapOf(
                "CondType" to condType,
                "Stock_ID" to stockId
            )
        )
    }

    /**
     * 债券账户页面订单功能点击
     */
    fun reportBondOrderFunctionClick(
        bondId: String?,
        function: Int?,
        side: Int?,
        orderStatus: String?
    ) {
        // function and side are Ints and orderStatus is a String. The order-function report
        // carries no MarketTab_ID, unlike the position-function report further down.
        SensorsTracker.trackEventWithProps(
            "Bond_BondAccount_OrderFun_Click",
            "债券账户页面订单功能点击",
            mapOf(
                "Bond_ID" to bondId,
                "Function" to function,
                "Side" to side,
                "Order_Status" to orderStatus
            )
        )
    }

    /**
     * 组合条件单详情页按钮点击
     */
    fun reportPageButtonClick(status: String? = null, position: String?, buttonName: String?) {
        // status has a default of null but comes before parameters without defaults. Kotlin
        // callers who omit it must name the later arguments, as in (position = "p", buttonName =
        // "b"), which gives {CondStatus=null, Click_Position=p, Button_Name=b}. There is no
        // JvmOverloads, so Java callers pass all three. The parameter names differ from the keys,
        // and Click_Position is a String here.
        SensorsTracker.trackEventWithProps(
            "Combo_Cond_Detail_ButtonClick",
            "组合条件单详情页按钮点击",
            mapOf(
                "CondStatus" to status,
                "Click_Position" to position,
                "Button_Name" to buttonName
            )
        )
    }

    /**
     * 我的条件单界面条件单操作点击
     */
    fun reportMyCondOperationClick(
        condType: Int?,
        stockId: String?,
        clickPosition: Int?,
        condStatus: Int?
    ) {
        // CondStatus is an Int here but a String in reportPageButtonClick. Click_Position is an
        // Int, as in most click reports.
        SensorsTracker.trackEventWithProps(
            "My_Cond_OperationClick",
            "我的条件单界面条件单操作点击",
            mapOf(
                "CondType" to condType,
                "Stock_ID" to stockId,
                "Click_Position" to clickPosition,
                "CondStatus" to condStatus
            )
        )
    }

    /**
     * 债券账户页面持仓功能点击
     */
    fun reportBondPositionFunctionClick(bondId: String?, marketTabId: Int?, function: Int?) {
        // Bond_ID, MarketTab_ID and Function are mapped in parameter order. Function is an Int, as
        // in the order-function report.
        SensorsTracker.trackEventWithProps(
            "Bond_BondAccount_PositionFun_Click",
            "债券账户页面持仓功能点击",
            mapOf(
                "Bond_ID" to bondId,
                "MarketTab_ID" to marketTabId,
                "Function" to function
            )
        )
    }

    /**
     * 新建止盈止损条件单下单界面点击提交
     */
    fun reportNewBracketCondSubmit(
        datatype: String?,
        stockId: String?,
        marketTabId: Int?,
        tradeDirection: Int?,
        cbUpType: Int?,
        cbDownType: Int?,
        upOrderType: Int?,
        downOrderType: Int?,
        quantityType: Int?,
        cashFinancing: Int?,
        positionSelection: Int?,
        effectiveDate: Int?,
        ifNew: Boolean
    ) {
        // There are thirteen properties. The map places Trade_Direction after down_order_type even
        // though tradeDirection is the fourth parameter, and mapOf preserves that order. ifNew is
        // a non-null Boolean, so Ifnew is always true or false. The many adjacent Int? parameters
        // compile under any positional swap.
        SensorsTracker.trackEventWithProps(
            "New_BracketCond_SubmitOrder",
            "新建止盈止损条件单下单界面点击提交",
            mapOf(
                "Datatype" to datatype,
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "cb_up_type" to cbUpType,
                "cb_down_type" to cbDownType,
                "up_order_type" to upOrderType,
                "down_order_type" to downOrderType,
                "Trade_Direction" to tradeDirection,
                "QuantityType" to quantityType,
                "CashFinancing" to cashFinancing,
                "Position_Selection" to positionSelection,
                "Effective_Date" to effectiveDate,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 债券持仓tab
     */
    fun reportBondPositionTabView(marketTabId: Int?, tabType: Int?) {
        // MarketTab_ID is followed by Tab_Type, and both are nullable Ints.
        SensorsTracker.trackEventWithProps(
            "Bond_BondAccount_Position_View",
            "债券持仓tab",
            mapOf(
                "MarketTab_ID" to marketTabId,
                "Tab_Type" to tabType
            )
        )
    }

    /**
     * 新建组合条件单界面添加条件或订单按钮点击
     */
    fun reportComboCondConfirmClick(clickResult: Boolean?) {
        // Click_Result is a nullable Boolean, so the entry can hold true, false or null. The
        // next-step report uses the same key.
        SensorsTracker.trackEventWithProps(
            "New_ComboCondConfirm_Page_Confirm_Click",
            "新建组合条件单界面添加条件或订单按钮点击",
            mapOf("Click_Result" to clickResult)
        )
    }

    /**
     * 债券账户页面曝光
     */
    fun reportBondAccountView(marketTabId: Int?) {
        // This is a one-entry map with MarketTab_ID.
        SensorsTracker.trackEventWithProps(
            "Bond_BondAccount_View",
            "债券账户页面曝光",
            mapOf("MarketTab_ID" to marketTabId)
        )
    }

    /**
     * 组合条件单确认界面曝光
     */
    fun reportComboCondConfirmView() {
        // This takes no arguments and sends no properties, only the event id and display name.
        SensorsTracker.trackEventWithPairs(
            "New_ComboCondConfirm_Page_View",
            "组合条件单确认界面曝光"
        )
    }

    /**
     * 债券历史订单页面曝光
     */
    fun reportBondOrderRecordsView(marketTabId: Int?) {
        // This is a one-entry map with MarketTab_ID. A null value is kept as null.
        SensorsTracker.trackEventWithProps(
            "Bond_BondOrder_Records_View",
            "债券历史订单页面曝光",
            mapOf("MarketTab_ID" to marketTabId)
        )
    }

    /**
     * 新建组合条件单界面添加条件或订单按钮点击
     */
    fun reportComboCondAddClick(levelNum: Int?, unitNum: Int?) {
        // Level_Num and Unit_Num are both Int?. reportComboCondSelectSaveClick sends the same two
        // keys after Select_Type.
        SensorsTracker.trackEventWithProps(
            "New_ComboCond_Page_Add_Click",
            "新建组合条件单界面添加条件或订单按钮点击",
            mapOf(
                "Level_Num" to levelNum,
                "Unit_Num" to unitNum
            )
        )
    }

    /**
     * 债券指数行情点击
     */
    fun reportBondPageClick(clickPosition: Int?, bondId: String?) {
        // Click_Position (Int) comes first, then Bond_ID (String), matching the parameter order.
        SensorsTracker.trackEventWithProps(
            "Bond_BondPage_Click",
            "债券指数行情点击",
            mapOf(
                "Click_Position" to clickPosition,
                "Bond_ID" to bondId
            )
        )
    }

    /**
     * 新建组合条件单界面下一步按钮点击
     */
    fun reportComboCondNextStepClick(clickResult: Boolean?) {
        // Click_Result is a nullable Boolean, the same key and type as in
        // reportComboCondConfirmClick.
        SensorsTracker.trackEventWithProps(
            "New_ComboCond_Page_NextStep_Click",
            "新建组合条件单界面下一步按钮点击",
            mapOf("Click_Result" to clickResult)
        )
    }

    /**
     * 债券行情页面自选点击
     */
    fun reportBondPageFavoritedClick(addResult: Int?, bondId: String?) {
        // Add_Result is an Int here, not the Boolean used by the Click_Result reports.
        SensorsTracker.trackEventWithProps(
            "Bond_BondPage_Favorited",
            "债券行情页面自选点击",
            mapOf(
                "Add_Result" to addResult,
                "Bond_ID" to bondId
            )
        )
    }

    /**
     * 新建组合条件单选项点击保存
     */
    fun reportComboCondSelectSaveClick(selectType: Int?, levelNum: Int?, unitNum: Int?) {
        // This sends three Ints in parameter order. Select_Type is also the only property of
        // reportComboCondSelectClick.
        SensorsTracker.trackEventWithProps(
            "New_ComboCond_Page_SelectSave_Click",
            "新建组合条件单选项点击保存",
            mapOf(
                "Select_Type" to selectType,
                "Level_Num" to levelNum,
                "Unit_Num" to unitNum
            )
        )
    }

    /**
     * 债券行情页面交易点击
     */
    fun reportBondPageTradeClick(bondId: String?, bondRiskType: String?) {
        // The map puts Bond_Risk_Type before Bond_ID, the reverse of the parameter order. Both are
        // Strings, so swapped positional arguments compile and only exchange the values.
        SensorsTracker.trackEventWithProps(
            "Bond_BondPage_TradeClick",
            "债券行情页面交易点击",
            mapOf(
                "Bond_Risk_Type" to bondRiskType,
                "Bond_ID" to bondId
            )
        )
    }

    /**
     * 新建组合条件单选择类型界面选项点击
     */
    fun reportComboCondSelectClick(selectType: Int?) {
        // This is a single Select_Type entry, a nullable Int.
        SensorsTracker.trackEventWithProps(
            "New_ComboCond_Page_Select_Click",
            "新建组合条件单选择类型界面选项点击",
            mapOf("Select_Type" to selectType)
        )
    }

    /**
     * 债券行情页面历史走势曝光
     */
    fun reportBondTrendComponentView(viewType: Int?, bondId: String?) {
        // View_Type is an Int, followed by Bond_ID as a String.
        SensorsTracker.trackEventWithProps(
            "Bond_BondPage_TrendComponent_View",
            "债券行情页面历史走势曝光",
            mapOf(
                "View_Type" to viewType,
                "Bond_ID" to bondId
            )
        )
    }

    /**
     * 新建组合条件单界面下拉设置有效期点击提交
     */
    fun reportComboCondSetDateClick(effectiveDate: Int?) {
        // Effective_Date is a nullable Int, the same key and type sent by the submit reports and
        // by reportCondEffectiveDateClick.
        SensorsTracker.trackEventWithProps(
            "New_ComboCond_Page_SetDate_Click",
            "新建组合条件单界面下拉设置有效期点击提交",
            mapOf("Effective_Date" to effectiveDate)
        )
    }

    /**
     * 债券行情页面曝光
     */
    fun reportBondPageView(bondId: String?, bondRiskType: String?, bondType: String?, bondIndustry: String?) {
        // Four nullable Strings are mapped in parameter order. Since all share a type, any
        // reordering of positional arguments compiles.
        SensorsTracker.trackEventWithProps(
            "Bond_BondPage_View",
            "债券行情页面曝光",
            mapOf(
                "Bond_ID" to bondId,
                "Bond_Risk_Type" to bondRiskType,
                "Bond_Type" to bondType,
                "Bond_Industry" to bondIndustry
            )
        )
    }

    /**
     * 新建组合条件单界面曝光
     */
    fun reportComboCondView() {
        // This takes no arguments and sends no properties, only the event id and display name.
        SensorsTracker.trackEventWithPairs(
            "New_ComboCond_Page_View",
            "新建组合条件单界面曝光"
        )
    }

    /**
     * 输入框点击上报
     */
    fun reportBondPurchaseBoxClick(clickPosition: Int?) {
        // This is a single Click_Position entry, a nullable Int.
        SensorsTracker.trackEventWithProps(
            "Bond_PurchasePage_BoxClick",
            "输入框点击上报",
            mapOf("Click_Position" to clickPosition)
        )
    }

    /**
     * 我的条件单界面条件单操作点击
     */
    fun reportCondFunctionClick(
        condType: Int?,
        moduleVar: String?,
        positionNameVar: String?
    ) {
        // The keys "module_var" and "positionName_var" mix cases and are sent exactly as written.
        // Placing the closing parentheses on one line does not change the call.
        SensorsTracker.trackEventWithProps(
            "New_Cond_FunctionClick",
            "我的条件单界面条件单操作点击",
            mapOf(
                "CondType" to condType,
                "module_var" to moduleVar,
                "positionName_var" to positionNameVar
            ))
    }

    /**
     * 点击客服咨询上报
     */
    fun reportBondPurchaseServiceClick() {
        // This takes no arguments and sends no properties, only the event id and display name.
        SensorsTracker.trackEventWithPairs(
            "Bond_PurchasePage_CS",
            "点击客服咨询上报"
        )
    }

    /**
     * 放弃新建条件单界面弹窗曝光
     */
    fun reportCondGiveUpView(condType: Int) {
        // condType is non-null, so it is a primitive int on the JVM and the CondType entry never
        // holds null.
        SensorsTracker.trackEventWithProps(
            "New_Cond_GiveUp",
            "放弃新建条件单界面弹窗曝光",
            mapOf("CondType" to condType)
        )
    }

    /**
     * 债券相关协议点击上报
     */
    fun reportBondPurchaseDocClick(agreementsView: Int?) {
        // The single key is Agreements_View, with a nullable Int value.
        SensorsTracker.trackEventWithProps(
            "Bond_PurchasePage_DocClick",
            "债券相关协议点击上报",
            mapOf("Agreements_View" to agreementsView)
        )
    }

    /**
     * 放弃新建条件单界面弹窗点击
     */
    fun reportCondGiveUpClick(condType: Int, clickPosition: Int) {
        // Both parameters are non-null Ints, so Java callers pass primitives and neither entry can
        // be null. For example, (1, 0) gives {CondType=1, Click_Position=0}.
        SensorsTracker.trackEventWithProps(
            "New_Cond_GiveUpClick",
            "放弃新建条件单界面弹窗点击",
            mapOf(
                "CondType" to condType,
                "Click_Position" to clickPosition
            )
        )
    }

    /**
     * 债券下单页面提交
     */
    fun reportBondPurchaseSubmit(
        marketTabId: Int?,
        bondId: String?,
        side: Int?,
        bondOrderAmount: Int?
    ) {
        // There are four properties in parameter order. Bond_OrderAmount is an Int, so a
        // fractional amount cannot be passed through this method.
        SensorsTracker.trackEventWithProps(
            "Bond_PurchasePage_Submit",
            "债券下单页面提交",
            mapOf(
                "MarketTab_ID" to marketTabId,
                "Bond_ID" to bondId,
                "Side" to side,
                "Bond_OrderAmount" to bondOrderAmount
            )
        )
    }

    /**
     * 条件单确认界面曝光
     */
    fun reportCondOrderConfirmationView(condType: Int) {
        // condType is non-null, like the other confirmation and give-up reports.
        SensorsTracker.trackEventWithProps(
            "New_Cond_OrderConfirmation",
            "条件单确认界面曝光",
            mapOf("CondType" to condType)
        )
    }

    /**
     * 债券下单页面曝光
     */
    fun reportBondPurchaseView(marketTabId: Int?, bondId: String?, side: Int?) {
        // The map puts Side before Bond_ID, while the parameters are ordered bondId, side. The
        // differing types mean a swapped positional call will not compile.
        SensorsTracker.trackEventWithProps(
            "Bond_PurchasePage_View",
            "债券下单页面曝光",
            mapOf(
                "MarketTab_ID" to marketTabId,
                "Side" to side,
                "Bond_ID" to bondId
            )
        )
    }

    /**
     * 新建价格条件单下单界面点击提交
     */
    fun reportNewCondSubmitOrder(
        datatype: String?,
        stockId: String?,
        marketTabId: Int?,
        tradeDirection: Int?,
        priceType: Int?,
        quantityType: Int?,
        cashFinancing: Int?,
        positionSelection: Int?,
        effectiveDate: Int?,
        ifNew: Boolean
    ) {
        // There are ten properties. The key set matches reportNewTimeCondSubmit plus
        // Effective_Date. For example, (null, "s", 1, 0, 2, 3, null, null, 30, false) gives
        // {Datatype=null, Stock_ID=s, MarketTab_ID=1, Trade_Direction=0, PriceType=2,
        // QuantityType=3, CashFinancing=null, Position_Selection=null, Effective_Date=30,
        // Ifnew=false}.
        SensorsTracker.trackEventWithProps(
            "New_Cond_SubmitOrder",
            "新建价格条件单下单界面点击提交",
            mapOf(
                "Datatype" to datatype,
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "Trade_Direction" to tradeDirection,
                "PriceType" to priceType,
                "QuantityType" to quantityType,
                "CashFinancing" to cashFinancing,
                "Position_Selection" to positionSelection,
                "Effective_Date" to effectiveDate,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 条件单中心总览界面底部栏点击
     */
    fun reportCondCenterBottomClick(clickPosition: Int) {
        // clickPosition is non-null, unlike the Int? used for Click_Position in the other reports.
        SensorsTracker.trackEventWithProps(
            "Cond_Center_Bot_Click",
            "条件单中心总览界面底部栏点击",
            mapOf("Click_Position" to clickPosition)
        )
    }

    /**
     * 条件单确认界面确认提交点击
     */
    fun reportCondSubmitOrderConfirmationClick(condType: Int) {
        // condType is non-null, so CondType is always a concrete int.
        SensorsTracker.trackEventWithProps(
            "New_Cond_SubmitOrderConfirmation",
            "条件单确认界面确认提交点击",
            mapOf("CondType" to condType)
        )
    }

    /**
     * 条件单中心总览界面新手学习界面点击
     */
    fun reportCondCenterNoviceClick() {
        // This takes no arguments and sends no properties, only the event id and display name.
        SensorsTracker.trackEventWithPairs(
            "Cond_Center_Novice_Click",
            "条件单中心总览界面新手学习界面点击"
        )
    }

    /**
     * 新建条件单下单界面曝光
     */
    fun reportNewCondView(from: Int?, condType: Int, ifNew: Boolean) {
        // The map is built from the three arguments in order. For example, (null, 3, true) gives
        // {From=null, CondType=3, Ifnew=true}. Only From can be null.
        SensorsTracker.trackEventWithProps(
            "New_Cond_View",
            "新建条件单下单界面曝光",
            mapOf(
                "From" to from,
                "CondType" to condType,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 条件单中心总览界面新手学习界面曝光
     */
    fun reportCondCenterNoviceView() {
        // This takes no arguments and sends no properties, only the event id and display name.
        SensorsTracker.trackEventWithPairs(
            "Cond_Center_Novice_View",
            "条件单中心总览界面新手学习界面曝光"
        )
    }

    /**
     * 新建网格条件单下单界面点击提交
     */
    fun reportNewGridCondSubmit(
        datatype: String?,
        stockId: String?,
        marketTabId: Int?,
        tradeType: Int?,
        sellType: Int?,
        buyType: Int?,
        iffillMax: Boolean?,
        iffillMin: Boolean?,
        iffillBeishu: Int?,
        effectiveDate: Int?,
        ifNew: Boolean
    ) {
        // There are eleven properties. iffill_max and iffill_min are Boolean?, while iffill_beishu
        // is an Int?. Trade_type with a lowercase t is the same key as in reportCondTriggerClick.
        SensorsTracker.trackEventWithProps(
            "New_GridexCond_SubmitOrder",
            "新建网格条件单下单界面点击提",
            mapOf(
                "Datatype" to datatype,
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "Trade_type" to tradeType,
                "sell_type" to sellType,
                "buy_type" to buyType,
                "iffill_max" to iffillMax,
                "iffill_min" to iffillMin,
                "iffill_beishu" to iffillBeishu,
                "Effective_Date" to effectiveDate,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 条件单中心总览界面曝光
     */
    fun reportCondCenterView(from: Int?) {
        // The single From entry is a nullable Int.
        SensorsTracker.trackEventWithProps(
            "Cond_Center_View",
            "条件单中心总览界面曝光",
            mapOf("From" to from)
        )
    }

    /**
     * 新增关联条件单下单界面点击提交
     */
    fun reportNewPeggedCondSubmit(
        datatype: String?,
        stockId: String?,
        marketTabId: Int?,
        follwStockId: String?,
        tradeDirection: Int?,
        priceType: Int?,
        quantityType: Int?,
        cashFinancing: Int?,
        positionSelection: Int?,
        effectiveDate: Int?,
        ifNew: Boolean
    ) {
        // Follw_Stock_ID, a second stock id String, comes right after MarketTab_ID. Otherwise the
        // keys match reportNewCondSubmitOrder. stockId and follwStockId are not adjacent in the
        // signature, so Kotlin type checks alone do not catch a swap.
        SensorsTracker.trackEventWithProps(
            "New_PeggedToStockCond_SubmitOrder",
            "新增关联条件单下单界面点击提交",
            mapOf(
                "Datatype" to datatype,
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "Follw_Stock_ID" to follwStockId,
                "Trade_Direction" to tradeDirection,
                "PriceType" to priceType,
                "QuantityType" to quantityType,
                "CashFinancing" to cashFinancing,
                "Position_Selection" to positionSelection,
                "Effective_Date" to effectiveDate,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 条件单中心总览界面banner攻略点击
     */
    fun reportCondCenterBannerClick(clickPosition: Int) {
        // clickPosition is non-null, as in the bottom-bar report.
        SensorsTracker.trackEventWithProps(
            "Cond_Center_banner_Click",
            "条件单中心总览界面banner攻略点击",
            mapOf("Click_Position" to clickPosition)
        )
    }

    /**
     * 新建时间条件单下单界面点击提交
     */
    fun reportNewTimeCondSubmit(
        datatype: String?,
        stockId: String?,
        marketTabId: Int?,
        tradeDirection: Int?,
        priceType: Int?,
        quantityType: Int?,
        cashFinancing: Int?,
        positionSelection: Int?,
        ifNew: Boolean
    ) {
        // There are nine properties and no Effective_Date key, unlike the other submit reports,
        // because the method has no effectiveDate parameter.
        SensorsTracker.trackEventWithProps(
            "New_TimeCond_SubmitOrder",
            "新建时间条件单下单界面点击提交",
            mapOf(
                "Datatype" to datatype,
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "Trade_Direction" to tradeDirection,
                "PriceType" to priceType,
                "QuantityType" to quantityType,
                "CashFinancing" to cashFinancing,
                "Position_Selection" to positionSelection,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 条件单下单界面买卖盘模块操作
     */
    fun reportCondBidAskClick(condType: Int?, activityType: String?, gearType: String?) {
        // Activity_Type and Gear_Type are both Strings, so swapped positional arguments compile.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_BidAsk_Click",
            "条件单下单界面买卖盘模块操作",
            mapOf(
                "CondType" to condType,
                "Activity_Type" to activityType,
                "Gear_Type" to gearType
            )
        )
    }

    /**
     * 新建跟踪止损条件单下单界面点击提交
     */
    fun reportNewTrailingCondSubmit(
        datatype: String?,
        stockId: String?,
        marketTabId: Int?,
        tradeDirection: Int?,
        follwtimeType: Int?,
        huiluoType: Int?,
        priceType: Int?,
        quantityType: Int?,
        cashFinancing: Int?,
        positionSelection: Int?,
        effectiveDate: Int?,
        ifNew: Boolean
    ) {
        // There are twelve properties. Follwtime_type and huiluo_Type are the two Ints that
        // distinguish this event from the price-condition submit. Ifnew is never null.
        SensorsTracker.trackEventWithProps(
            "New_TrailingCond_SubmitOrder",
            "新建跟踪止损条件单下单界面点击提交",
            mapOf(
                "Datatype" to datatype,
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "Trade_Direction" to tradeDirection,
                "Follwtime_type" to follwtimeType,
                "huiluo_Type" to huiluoType,
                "PriceType" to priceType,
                "QuantityType" to quantityType,
                "CashFinancing" to cashFinancing,
                "Position_Selection" to positionSelection,
                "Effective_Date" to effectiveDate,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 条件单下单界面触发条件模块操作
     */
    fun reportCondTriggerClick(
        condType: Int?,
        activityType: String?,
        conditionType: String?,
        tradeType: Int?
    ) {
        // Condition_Type is a String and Trade_type is an Int, with the same spelling as the key
        // in the grid submit report.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_Condition_Click",
            "条件单下单界面触发条件模块操作",
            mapOf(
                "CondType" to condType,
                "Activity_Type" to activityType,
                "Condition_Type" to conditionType,
                "Trade_type" to tradeType
            )
        )
    }

    /**
     * 新增反弹买入条件单下单界面点击提交
     */
    fun reportNewTrailingStopCondSubmit(
        datatype: String?,
        stockId: String?,
        marketTabId: Int?,
        tradeDirection: Int?,
        follwtimeType: Int?,
        fantanCond: Int?,
        priceType: Int?,
        quantityType: Int?,
        cashFinancing: Int?,
        positionSelection: Int?,
        effectiveDate: Int?,
        ifNew: Boolean
    ) {
        // This has the same keys and order as reportNewTrailingCondSubmit, except that fantan_cond
        // replaces huiluo_Type and the event id differs.
        SensorsTracker.trackEventWithProps(
            "New_TrailingStopCond_SubmitOrder",
            "新增反弹买入条件单下单界面点击提交",
            mapOf(
                "Datatype" to datatype,
                "Stock_ID" to stockId,
                "MarketTab_ID" to marketTabId,
                "Trade_Direction" to tradeDirection,
                "Follwtime_type" to follwtimeType,
                "fantan_cond" to fantanCond,
                "PriceType" to priceType,
                "QuantityType" to quantityType,
                "CashFinancing" to cashFinancing,
                "Position_Selection" to positionSelection,
                "Effective_Date" to effectiveDate,
                "Ifnew" to ifNew
            )
        )
    }

    /**
     * 条件单下单界面其他条件模块有效日期设置
     */
    fun reportCondEffectiveDateClick(condType: Int?, effectiveDate: Int?) {
        // CondType and Effective_Date are both nullable Ints. Effective_Date uses the same key as
        // the submit reports.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_Effectivedate_Click",
            "条件单下单界面其他条件模块有效日期设置",
            mapOf(
                "CondType" to condType,
                "Effective_Date" to effectiveDate
            )
        )
    }

    /**
     * 空实现，不上报埋点
     */
    fun recordModeUnitStatusTrack(
        modeType: String? = null,
        unitLocation: String? = null,
        unitType: String? = null,
        unitStatus: String? = null,
        moduleVar: String? = null,
        positionNameVar: String? = null
    ) {

    }

    /**
     * 空实现，不上报埋点
     */
    fun recordModeUnitTrack(
        type: String?,
        unitType: String?,
        unitLocation: String?,
        modeType: String?,
        moduleVar: String?,
        positionNameVar: String?
    ) {

    }

    /**
     * 空实现，不上报埋点
     */
    fun recordModePositionTrack(
        type: String?,
        modeType: String?,
        positionParaVar: String?
    ) {

    }

    /**
     * 空实现，不上报埋点
     */
    fun recordTypePositionTrack(
        type: String?,
        modeType: String?,
        positionParaVar: String?
    ) {

    }

    /**
     * 空实现，不上报埋点
     */
    fun recordStockTypeModuleTrack(
        type: String?,
        stockTypeVar: String?,
        unitType: String?,
        positionParaVar: String?,
        moduleVar: String?,
        positionNameVar: String?
    ) {

    }

    /**
     * 空实现，不上报埋点
     */
    fun recordStockTypeUnitTrack(
        type: String?,
        stockTypeVar: String?,
        unitType: String?,
        positionParaVar: String?,
        moduleVar: String?,
        positionNameVar: String?
    ) {

    }

    /**
     * 空实现，不上报埋点
     */
    fun recordUnitModuleTrack(
        unitType: String?,
        moduleVar: String?,
        positionNameVar: String?
    ) {

    }

    /**
     * 空实现，不上报埋点
     */
    fun recordUnitStatusTrack(
        unitType: String?,
        unitStatus: String?,
        unitLocation: String?,
        moduleVar: String?,
        positionNameVar: String?
    ) {

    }

    /**
     * 条件单下单界面其他条件模块盘前盘后选项
     */
    fun reportCondOutsideRthClick(chooseType: Int?, clickPosition: Int?) {
        // The key "chooseType" is camelCase and sent exactly as written, followed by
        // Click_Position. Both values are nullable Ints.
        SensorsTracker.trackEventWithProps(
            "Cond_Page_FilloutsideRTH_Click",
            "条件单下单界面其他条件模块盘前盘后选项",
            mapOf(
                "chooseType" to chooseType,
                "Click_Position" to clickPosition
            )
        )
    }


}
