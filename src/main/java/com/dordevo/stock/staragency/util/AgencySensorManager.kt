package com.dordevo.stock.staragency.util

import com.draledor.stock.tool.SensorsTracker

/**
 * Each method builds a fresh property map and sends one event name plus its Chinese description.
 * Keys like Institution_ID, Stock_ID and Click_Position recur across events, so rename them in
 * every method together.
 */
object AgencySensorManager {

    // ===============================================
    // 1. 明星机构主页 (Institution Home)
    // Event Name: Institution_Page_View / Institution_Page_Click
    // ===============================================

    /**
     * 明星机构主页-页面曝光
     */
    @JvmStatic
    fun trackInstitutionHomeView() {
        val props = HashMap<String, Any?>()
        // 无特殊属性
        SensorsTracker.trackEventWithProps("Institution_Page_View", "明星机构主页曝光", props)
    }

    /**
     * 明星机构主页-点击
     * @param position 点击位置 (int)
     * @param stockId 标的ID (string, 非必传)
     * @param institutionId 机构ID (string, 非必传)
     */
    @JvmStatic
    fun trackInstitutionPageClick(
        position: Int,
        stockId: String? = null,
        institutionId: String? = null
    ) {
        // Every key is always put, even when the value is null. A click without stock or
        // institution still carries all three keys.
        val props = HashMap<String, Any?>()
        props["Click_Position"] = position
        props["Stock_ID"] = stockId
        props["Institution_ID"] = institutionId
        SensorsTracker.trackEventWithProps("Institution_Page_Click", "明星机构页面点击", props)
    }

    // ===============================================
    // 2. 机构持仓界面 (Star Agency Holdings)
    // Event Name: InstitutionHoldings_Page_View / Share_Click / Stock_Click
    // ===============================================

    /**
     * 机构持仓-机构持仓界面分布-曝光
     * @param institutionId 机构ID (string)
     * @param tabName 板块型态切换的 tab 名称 (string)
     */
    @JvmStatic
    fun trackHoldingsPageView(institutionId: String?, tabName: String?) {
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        props["Tab_Name"] = tabName
        SensorsTracker.trackEventWithProps("InstitutionHoldings_Page_View", "明星机构持仓界面分布曝光", props)
    }

    /**
     * 机构持仓-点击分享
     * @param institutionId 机构ID (string)
     */
    @JvmStatic
    fun trackHoldingsShareClick(institutionId: String?) {
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        SensorsTracker.trackEventWithProps("InstitutionHoldings_Share_Click", "明星机构持仓界面点击分享", props)
    }

    /**
     * 机构持仓-点击标的
     * @param institutionId 机构ID (string)
     * @param tabName 板块型态切换 (string)
     * @param position 点击位置 (int)
     * @param stockId 标的ID (string)
     */
    @JvmStatic
    fun trackHoldingsStockClick(
        institutionId: String?,
        tabName: String?,
        position: Int?,
        stockId: String?
    ) {
        // Unlike trackInstitutionPageClick, position is nullable here, so Click_Position may be
        // sent as null.
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        props["Tab_Name"] = tabName
        props["Click_Position"] = position
        props["Stock_ID"] = stockId
        SensorsTracker.trackEventWithProps("InstitutionHoldings_Stock_Click", "明星机构持仓界面股票条点击", props)
    }

    // ===============================================
    // 3. 机构详情页 (Agency Detail Page)
    // Event Name: InstitutionDetail_Page_View / Click / Share_Click
    // ===============================================

    /**
     * 机构详情页-页面曝光
     * @param institutionId 机构ID (string)
     */
    @JvmStatic
    fun trackPageView(institutionId: String?) {
        // Despite the generic names, trackPageView, trackPageClick and trackShareClick only send
        // InstitutionDetail_ events.
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        SensorsTracker.trackEventWithProps("InstitutionDetail_Page_View", "明星机构详情页曝光", props)
    }

    /**
     * 机构详情页-页面点击
     * @param institutionId 机构ID (string)
     * @param position 点击位置 (int)
     * @param stockId 标的ID (string)
     */
    @JvmStatic
    fun trackPageClick(institutionId: String?, position: Int?, stockId: String?) {
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        props["Click_Position"] = position
        props["Stock_ID"] = stockId
        SensorsTracker.trackEventWithProps("InstitutionDetail_Page_Click", "明星机构详情页点击", props)
    }

    /**
     * 机构详情页-点击分享
     * @param institutionId 机构ID (string)
     */
    @JvmStatic
    fun trackShareClick(institutionId: String?) {
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        SensorsTracker.trackEventWithProps("InstitutionDetail_Share_Click", "明星机构详情页点击分享", props)
    }

    // ===============================================
    // 4. 明星机构详情页 - ETF模块 (Agency Detail Page - ETF)
    // Event Name: InstitutionDetail_ETF_View / Click
    // ===============================================

    /**
     * 明星机构详情页-推荐ETF模块-曝光
     * @param institutionId 机构ID (string)
     */
    @JvmStatic
    fun trackEtfView(institutionId: String?) {
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        SensorsTracker.trackEventWithProps("InstitutionDetail_ETF_View", "明星机构详情页推荐ETF曝光", props)
    }

    /**
     * 明星机构详情页-推荐ETF模块-点击
     * @param institutionId 机构ID (string)
     * @param position 点击位置 (int)
     * @param stockId 标的ID (string)
     */
    @JvmStatic
    fun trackEtfClick(institutionId: String?, position: Int?, stockId: String?) {
        val props = HashMap<String, Any?>()
        props["Institution_ID"] = institutionId
        props["Click_Position"] = position
        props["Stock_ID"] = stockId
        SensorsTracker.trackEventWithProps("InstitutionDetail_ETF_Click", "明星机构详情页推荐ETF点击", props)
    }
    // 辅助：Hold Type to String
    fun getHoldString(holdType: Int): String {
        // Any value other than 1 to 4, including 0 and negatives, maps to "全部". This method lacks
        // @JvmStatic, so Java callers reach it through INSTANCE.
        return when (holdType) {
            1 -> "增持"
            2 -> "减持"
            3 -> "建仓"
            4 -> "平仓"
            else -> "全部"
        }
    }
}
