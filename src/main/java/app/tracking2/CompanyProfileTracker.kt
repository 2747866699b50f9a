/*
 * Reports one exposure event for the company-profile detail page to SensorsTracker, passing view
 * parameter, stock ID and data type as properties.
 */
package app.tracking2

import com.draledor.stock.tool.SensorsTracker

/**
 * 个股详情页 - 公司简况详情页 埋点
 */
object CompanyProfileTracker {

    @JvmStatic
    fun trackProfileView(viewPara: String?, stockID: String?, dataType: String?) {
        SensorsTracker.trackEventWithProps(
            "StockPage_CompanyProfile_Page_View",
            "个股详情页-公司简况详情界面曝光",
            mapOf(
                "View_para" to viewPara,
                "Stock_ID" to stockID,
                "Datatype" to dataType
            )
        )
    }
}
