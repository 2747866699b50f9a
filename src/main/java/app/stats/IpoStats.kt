/*
 * Reports analytics events for the new-share information page through SensorsTracker. Each method
 * builds a fresh property map holding the security name and id. It adds at most one extra field,
 * such as the tab, participants type, industry or content name, then sends a fixed event key with
 * a Chinese description. Null arguments become empty strings, so every key is present on each
 * event. The methods share no state and may be called in any order.
 */
package app.stats

import com.draledor.stock.tool.SensorsTracker

object IpoStats {

    @JvmStatic
    fun trackView(securityName: String?, securityId: String?, infoTab: String?) {
        // The map's value type Any is non-null, which is why each argument is defaulted with the
        // elvis operator before it is stored.
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        properties["IPO_InformationPage_tab"] = infoTab ?: ""
        // The description counts exposures of the page; passing infoTab lets those views be split
        // by the tab that was showing.
        SensorsTracker.trackEventWithProps("IPO_InformationPage_View", "新股信息页的曝光次数", properties)
    }

    /**
     * Follow and unfollow are separate events rather than one event with a state flag, so callers
     * must pick the method that matches the new state.
     */
    @JvmStatic
    fun trackFollowClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Follow_Click", "新股信息页关注的点击次数", properties)
    }

    @JvmStatic
    fun trackUnfollowClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Unfollow_Click", "新股信息页取消关注的点击次数", properties)
    }

    /**
     * Help carries only name and id, and its description names the help explanation rather than a
     * bottom button.
     */
    @JvmStatic
    fun trackHelpClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Help_Click", "新股信息页帮助说明的点击次数", properties)
    }

    /**
     * Record, subscribe, share-order and view-quotes are, by their descriptions, the page's bottom
     * buttons, and they take the same two arguments.
     */
    @JvmStatic
    fun trackRecordClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Record_Click", "新股信息页底部按钮-查看的点击次数", properties)
    }

    @JvmStatic
    fun trackSubscribeClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Subscribe_Click", "新股信息页底部按钮-认购的点击次数", properties)
    }

    @JvmStatic
    fun trackShareOrderClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_ShareOrder_Click", "新股信息页底部按钮-晒单的点击次数", properties)
    }

    @JvmStatic
    fun trackViewQuotesClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_ViewQuotes_Click", "新股信息页底部按钮-查看行情的点击次数", properties)
    }

    /**
     * Unlike the other clicks, share also records the tab under the same key trackView uses, so
     * shares and views can be grouped by tab together.
     */
    @JvmStatic
    fun trackShareClick(securityName: String?, securityId: String?, infoTab: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        properties["IPO_InformationPage_tab"] = infoTab ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Share_Click", "新股信息页分享页面的点击次数", properties)
    }

    // 发行资料
    fun trackIssuanceClick(securityName: String?, securityId: String?, participantsType: String?) {
        // participantsType tells which issuing-team entry was tapped; the methods from here to
        // trackProspectusClick all describe clicks inside the issuance-details tab.
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        properties["IPO_participants_type"] = participantsType ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Issuance_Click", "新股信息页-发行资料tab-发行团队的点击次数", properties)
    }

    fun trackIndustryClick(securityName: String?, securityId: String?, industryName: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        // The industry name gets its own key instead of reusing the tab key.
        properties["IPO_industry_name"] = industryName ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Industry_Click", "新股信息页-发行资料tab-行业的点击次数", properties)
    }

    fun trackExecutivesClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Executives_Click", "新股信息页-发行资料tab-公司高管的点击次数", properties)
    }

    fun trackShareholdersClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Shareholders_Click", "新股信息页-发行资料tab-股东股本的点击次数", properties)
    }

    fun trackProceedsClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Proceeds_Click", "新股信息页-发行资料tab-募资用途的点击次数", properties)
    }

    /**
     * Greenshoe, cornerstone, offer-details and prospectus clicks send only name and id, differing
     * solely in event key and description.
     */
    fun trackGreenshoeClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Greenshoe_Click", "新股信息页-发行资料tab-绿鞋的点击次数", properties)
    }

    fun trackCornerstoneClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Cornerstone_Click", "新股信息页-发行资料tab-基石投资者的点击次数", properties)
    }

    fun trackOfferDetailsClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_OfferDetails_Click", "新股信息页-发行资料tab-发售股份的点击次数", properties)
    }

    fun trackProspectusClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Prospectus_Click", "新股信息页-发行资料tab-招股书的点击次数", properties)
    }

    /**
     * Calculator and announcement belong to the allotment-results tab by their descriptions, not
     * the issuance tab; the calculator one counts break-even calculations.
     */
    fun trackCalculatorClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Calculator_Click", "新股信息页-配发结果tab-计算打和点的点击次数", properties)
    }

    fun trackAnnouncementClick(securityName: String?, securityId: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Announcement_Click", "新股信息页-配发结果tab-查看公告的点击次数", properties)
    }

    /**
     * contentName records which table-of-contents entry in the issuance tab was chosen, stored
     * under its own key.
     */
    @JvmStatic
    fun trackContentClick(securityName: String?, securityId: String?, contentName: String?) {
        val properties = HashMap<String, Any>()
        properties["IPO_security_name"] = securityName ?: ""
        properties["IPO_id"] = securityId ?: ""
        properties["IPO_contents_name"] = contentName ?: ""
        SensorsTracker.trackEventWithProps("IPO_InformationPage_Contents_Click", "新股信息页-发行资料tab-目录的点击次数", properties)
    }

}
