/*
 * Builds analytics events for the futures screens. Each method packs its arguments into a property
 * map under fixed keys and hands an event name, a description and that map to SensorsTracker. The
 * business-page view instead uses the call that takes no properties. The account-info methods
 * first turn a numeric currency id into a code through toCurrencyCode, while the trade-account
 * methods pass their ccy argument as given. No state is kept, so the calls can come in any order.
 */
package app.future

import com.draledor.stock.tool.SensorsTracker

object FutureTrack {
    /**
     * 期货-今日条件列表功能点击埋点
     * @param futureName 合约名称
     * @param toolName 功能名称
     */
    @JvmStatic
    fun reportConditionalOrderClick(futureName: String?, toolName: String?) {
        // Null arguments stay in the map as null values rather than being replaced by empty
        // strings.
        val props = mapOf<String, Any?>(
                "Future_Name" to futureName,
                "Tool_Name" to toolName)
        SensorsTracker.trackEventWithProps(
                "FutureTodayConditionnalOrder_Click", "今日条件单列表功能点击", props)
    }

    /**
     * 账户信息界面曝光埋点
     */
    @JvmStatic
    fun reportAccountInfoView(moneyType:String?) {
        val propMan = mapOf<String, Any?>(
                "CCY" to toCurrencyCode(moneyType))
        SensorsTracker.trackEventWithProps("FutureAccountInfo_View", "账户信息界面曝光", propMan)
    }

    /**
     * 账户信息界面点击埋点
     */
    @JvmStatic
    fun reportAccountInfoClick(moneyType:String?, clickName: String?) {
        val propMan = mapOf<String, Any?>(
                "CCY" to toCurrencyCode(moneyType),
                "Click_Name" to clickName)
        SensorsTracker.trackEventWithProps("FutureAccountInfo_Click", "账户信息界面点击", propMan)
    }

    /**
     * Maps a currency id to a code: "1" gives "CNH", "2" gives "HKD" and "4" gives "USD". Null,
     * "3" or any other text gives an empty string, so the CCY key is still sent.
     */
    private fun toCurrencyCode(stringId: String?): String = when (stringId) {
    //货币类型：1 人民币 2 港币 4 美元
        "1" -> "CNH"
        "2" -> "HKD"
        "4" -> "USD"
        else -> ""
    }

    /**
     * 期货证券业务界面功能点击埋点
     */
    @JvmStatic
    fun reportBusinessFuncClick(toolName: String?) {
        val propMan = mapOf<String, Any?>("Tool_Name" to toolName)
        SensorsTracker.trackEventWithProps("FutBusinessPage_Fuc_Click", "期货证券业务界面功能点击", propMan)
    }

    /**
     * 期货证券业务界面曝光埋点
     */
    @JvmStatic
    fun reportBusinessView() {
        // No property map is built for this exposure; only an event name and a description are
        // passed.
        SensorsTracker.trackEventWithoutContext("FutBusinessPage_View", "期货证券业务界面曝光")
    }

    /**
     * 期货交易账户界面功能点击
     */
    fun reportTradeAccountClick(ccy:String?, toolName:String?) {
        // Without @JvmStatic, Java callers reach this through FutureTrack.INSTANCE. The ccy value
        // goes in unconverted, so a numeric id would be sent as that id and not as a currency
        // code.
        val propMan = mapOf<String, Any?>(
                "CCY" to ccy,
                "Tool_Name" to toolName)
        SensorsTracker.trackEventWithProps("FutureAccountTrade_Click", "期货交易账户界面功能点击", propMan)
    }

    /**
     * 期货交易账户界面曝光
     */
    fun reportTradeAccountView(ccy: String?, viewPara: String?) {
        val props = mapOf<String, Any?>(
                "CCY" to ccy,
                "View_para" to viewPara)
        SensorsTracker.trackEventWithProps("FutureAccountTrade_View", "期货交易账户界面曝光", props)
    }

    /**
     * 持仓功能点击埋点
     */
    fun reportPositionClick(futureName: String?, futureDate: String?, toolName: String?) {
        val props = mapOf<String, Any?>(
                "Future_Name" to futureName,
                "Future_DT" to futureDate,
                "Tool_Name" to toolName)
        SensorsTracker.trackEventWithProps("FuturePosition_Click", "持仓功能点击", props)
    }

    /**
     * 订单功能点击埋点
     */
    fun reportOrderClick(futureName: String?, futureDate: String?, viewPara: String?, toolName: String?) {
        val props = mapOf<String, Any?>(
                "Future_Name" to futureName,
                "Future_DT" to futureDate,
                "View_para" to viewPara,
                "Tool_Name" to toolName)
        SensorsTracker.trackEventWithProps("FutureOrder_Click", "订单功能点击", props)
    }

    /**
     * 撤单弹窗点击埋点
     */
    fun reportOrderCancelClick(futureName: String?, futureDate: String?, viewPara: String?, isCancel: Boolean) {
        // isCancel is a non-null Boolean, so IsCancel is always true or false, unlike the nullable
        // string properties.
        val props = mapOf<String, Any?>(
                "Future_Name" to futureName,
                "Future_DT" to futureDate,
                "View_para" to viewPara,
                "IsCancel" to isCancel)
        SensorsTracker.trackEventWithProps("FutureOrderCancel_Click", "撤单弹窗点击", props)
    }
}
