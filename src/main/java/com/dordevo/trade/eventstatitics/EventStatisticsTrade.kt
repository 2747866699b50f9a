/*
 * Sends trade-screen analytics events through SensorsTracker. Each method builds one named event
 * with a fixed description and a small property map taken from its arguments. The methods keep no
 * state, and all but the two short-selling methods are @JvmStatic so Java callers can invoke them
 * on the object directly. Exchange-type arguments are passed through convertExchangeTypeToCNName,
 * or turned into an ID by TradeStatisticsFieldConvertor for the order-page event. tradeTabClick
 * also reads the current user and account state to classify the user before sending.
 */
package com.dordevo.trade.eventstatitics

import androidx.collection.arrayMapOf

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.trade.common.utils.convertExchangeTypeToCNName
import com.draledor.stock.tool.SensorsTracker

object EventStatisticsTrade {

    // 交易账户页订单tab筛选项点击
    @JvmStatic
    fun accountTradeOrderTabClick(viewPara: String) {
        SensorsTracker.trackEventWithProps(
            event = "AccountTrade_OrderTab_Click",
            desc = "交易账户页订单tab筛选项点击",
            props = mapOf(
                "View_para" to viewPara,
            )
        )
    }


    /**
     * 账户信息页面
     * @param exchangeType 当前选中的交易所标签
     * @param position 当前点击的模块详细信息
     */
    @JvmStatic
    fun accountInfoClick(exchangeType: String?, position: Int?) {
        // A null position is put into the map as null rather than dropped.
        SensorsTracker.trackEventWithProps(
            event = "AccountInfo_Click",
            desc = "账户信息界面点击",
            props = mapOf(
                "MarketTab_Name" to convertExchangeTypeToCNName(exchangeType),
                "Click_Position" to position
            )
        )
    }

    /**
     * 账户信息页面
     * @param exchangeType 当前选中的交易所标签
     */
    @JvmStatic
    fun accountInfoView(exchangeType: String?) {
        SensorsTracker.trackEventWithProps(
            event = "AccountInfo_View",
            desc = "账户信息界面曝光",
            props = mapOf(
                "MarketTab_Name" to convertExchangeTypeToCNName(exchangeType)
            )
        )
    }

    /**
     * 账户总览界面
     * @param position 当前点击的模块详细信息
     */
    @JvmStatic
    fun accountOverviewClick(position: Int?) {
        // Position is sent as given; unlike the account-info click, no exchange tab is attached.
        SensorsTracker.trackEventWithProps(
            event = "AccountOverview_Click",
            desc = "账户总览界面点击",
            props = mapOf(
                "Click_Position" to position
            )
        )
    }

    /**
     * 账户总览界面
     */
    @JvmStatic
    fun accountOverviewView() {
        // This exposure event carries no properties, so it uses trackEventWithoutContext.
        SensorsTracker.trackEventWithoutContext(
            event = "AccountOverview_View",
            desc = "账户总览界面曝光",
        )
    }

    /**
     * 交易账户界面
     * @param marketTabName 当前选中的交易所标签
     * @param toolName 当前点击的模块文案
     */
    @JvmStatic
    fun accountTradeClick(marketTabName: String?, toolName: String?) {
        // Unlike the other account-trade methods, marketTabName is sent as given, without
        // convertExchangeTypeToCNName.
        SensorsTracker.trackEventWithProps(
            event = "AccountTrade_Click",
            desc = "交易账户界面功能点击",
            props = mapOf(
                "MarketTab_Name" to marketTabName,
                "Tool_Name" to toolName
            )
        )
    }

    /**
     * 交易账户页持仓tab区功能点击
     *
     * @param exchangeType 当前选中的交易所标签
     * @param toolName 点击的功能模块名称
     */
    @JvmStatic
    fun accountTradePositionFunctionClick(exchangeType: String?, toolName: String?) {
        SensorsTracker.trackEventWithProps(
            event = "AccountTrade_PositionTab_Fuc_Click",
            desc = "交易账户页持仓tab功能点击",
            props = mapOf(
                "MarketTab_Name" to convertExchangeTypeToCNName(exchangeType),
                "Tool_Name" to toolName
            )
        )
    }


    /**
     * 交易账户界面股票点击
     * @param exchangeType 当前选中的交易所标签
     * @param viewPara 当前点击的模块
     */
    @JvmStatic
    fun accountTradeStockClick(exchangeType: String?, viewPara: String?, stockId: String?) {
        // A null stockId becomes an empty string, so Stock_ID always holds a string, while a null
        // viewPara stays null.
        SensorsTracker.trackEventWithProps(
            event = "AccountTrade_Stock_Click",
            desc = "交易账户界面股票点击",
            props = mapOf(
                "MarketTab_Name" to convertExchangeTypeToCNName(exchangeType),
                "View_para" to viewPara,
                "Stock_ID" to (stockId ?: "")
            )
        )
    }

    /**
     * 交易账户界面股票功能区点击
     * @param exchangeType 当前选中的交易所标签
     * @param viewPara 当前点击的模块
     * @param stockId 股票代码
     * @param toolName 当前点击的功能模块
     */
    @JvmStatic
    fun accountTradeStockFunctionClick(
        exchangeType: String?,
        viewPara: String?,
        stockId: String?,
        toolName: String?
    ) {
        // Carries the same props as accountTradeStockClick plus Tool_Name, and also turns a null
        // stockId into an empty string.
        SensorsTracker.trackEventWithProps(
            event = "AccountTrade_Stockfunction_Click",
            desc = "交易账户界面股票功能区点击",
            props = mapOf(
                "MarketTab_Name" to convertExchangeTypeToCNName(exchangeType),
                "View_para" to viewPara,
                "Stock_ID" to (stockId ?: ""),
                "Tool_Name" to toolName
            )
        )
    }

    /**
     * 交易账户界面曝光
     * @param marketTabName 当前选中的交易所标签
     * @param index 当前选中的模块下标
     *            {"持仓", "撤单", "订单", "条件单"}
     */
    @JvmStatic
    fun accountTradeView(marketTabName: String?, index: Int?) {
        // Maps the tab index to its label; for example, 2 gives "订单". A null index, or any value
        // outside 0..3, sends an empty View_para.
        val viewPara = when (index) {
            0 -> "持仓"
            1 -> "撤单"
            2 -> "订单"
            3 -> "条件单"
            else -> ""
        }
        // marketTabName is sent as given, not converted from an exchange type.
        SensorsTracker.trackEventWithProps(
            event = "AccountTrade_View",
            desc = "交易账户界面曝光",
            props = mapOf(
                "MarketTab_Name" to marketTabName,
                "View_para" to viewPara
            )
        )
    }

    /**
     * 交易tab点击
     * 携带参数：user_account_type，类型为3时需带page
     */
    @JvmStatic
    @JvmOverloads
    fun tradeTabClick(
        page: Int? = null,
    ) {
        // Later checks override earlier ones. So status "20" (type 2) wins over a block-trade user
        // (type 3), which wins over member status (1 when status is not "0", else 0).
        val bean = HSUserManager.getCurrentUser()
        // A missing user or member also yields 1, because null is not equal to "0".
        var userType = if (bean?.getMember()?.status != "0") {
            1
        } else 0
        if (HSAccountManager.isBlockTradeUser()) {
            userType = 3
        }
        val member = bean?.getMember()
        // Checked last, so status "20" gives 2 even for a block-trade user.
        if (member?.status == "20") {
            userType = 2
        }
        // user_account_type is always put; page is added only for type 3.
        val map = arrayMapOf<String, Any?>().apply {
            put("user_account_type", userType)
            if (userType == 3) {
                // Because apply is inline, this return leaves tradeTabClick itself. A type-3 user
                // with no page therefore sends no Trade_Click event at all.
                page ?: return
                put("page", page)
            }
        }
        SensorsTracker.trackEventWithProps("Trade_Click", "交易tab点击", map)
    }


    /**
     * Delegates with every optional flag at its default, so the event goes to Sensors and no stock
     * code is attached.
     */
    @JvmStatic
    @JvmOverloads
    fun trackOrderClick(
        exchangeType: String?,
        moduleVar: String?,
        positionName: String?
    ) {
        trackOrderClickDetailed(
            exchangeType = exchangeType,
            moduleVar = moduleVar,
            positionName = positionName
        )
    }

    @JvmStatic
    @JvmOverloads
    fun trackOrderClickDetailed(
        exchangeType: String?,
        moduleVar: String?,
        positionName: String?,
        sendToSensors: Boolean = true,
        sendToGrowing: Boolean = true,
        stockCode: String? = null
    ) {
        // With sendToSensors false, this method sends nothing.
        if (sendToSensors) {
            // The exchange type is sent here as an ID, not as the converted name the account
            // events use.
            val marketTabId = TradeStatisticsFieldConvertor.exchangeTypeId(exchangeType)
            val props = mutableMapOf<String, Any?>().apply {
                put("MarketTab_ID", marketTabId)
                put("module_var", moduleVar)
                put("positionName_var", positionName)
                // Stock_ID is added only for a non-empty code, so otherwise the key is absent
                // rather than empty.
                if (!stockCode.isNullOrEmpty()) put("Stock_ID", stockCode)
            }
            SensorsTracker.trackEventWithProps(
                event = "orderClick",
                desc = "下单页流量位点击",
                props = props
            )
        }
    }

    @JvmStatic
    fun orderPageView(newScreen: Boolean, from: Int?, marketTabId: Int?, tabName: String?) {
        // A from value of 0 suppresses the exposure; null or any other value is tracked.
        if (from == 0) return

        SensorsTracker.trackEventWithProps(
            event = "orderPage_View",
            desc = "下单页界面曝光",
            props = mapOf(
                "Ifnew" to newScreen,
                "From" to from,
                "MarketTab_ID" to marketTabId,
                "Tab_Name" to tabName
            )
        )
    }

    /**
     * 证券业务界面
     * @param toolName 当前点击的功能模块
     */
    @JvmStatic
    fun secBusinessClick(toolName: String?) {
        SensorsTracker.trackEventWithProps(
            event = "SecBusiness_Click",
            desc = "证券业务界面功能点击",
            props = mapOf(
                "Tool_Name" to toolName,
            )
        )
    }

    /**
     * 证券业务界面
     */
    @JvmStatic
    fun secBusinessView() {
        SensorsTracker.trackEventWithoutContext(
            event = "SecBusiness_View",
            desc = "证券业务界面曝光",
        )
    }

    /**
     * OrderPage_Short_Click
     * 下单页可沽空数量提升按钮点击
     */
    fun orderPageShortClick() {
        // Sent with only the event name and description; no properties are attached.
        SensorsTracker.trackEventWithPairs(
            event = "OrderPage_Short_Click",
            desc = "下单页可沽空数量提升按钮点击"
        )
    }

    /**
     * OrderPage_Short_InnerClick
     * 可沽空数量提升弹框里点击
     * @param toolName 当前点击的功能模块
     */
    fun orderPageShortInnerClick(toolName: String?) {
        SensorsTracker.trackEventWithProps(
            event = "OrderPage_Short_InnerClick",
            desc = "可沽空数量提升弹框里点击",
            props = mapOf(
                "Tool_Name" to toolName
            )
        )
    }

}
