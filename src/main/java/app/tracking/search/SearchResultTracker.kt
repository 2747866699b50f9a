/*
 * Reports a click on a search result with its content, type, position and data type, plus the
 * whole seconds elapsed since startTime. The same values are written to the debug log before the
 * event is sent.
 */
package app.tracking.search

import com.draledor.stock.tool.SensorsTracker
import app.log.Logger
import java.util.HashMap
import kotlin.math.ceil

object SearchResultTracker {
    /**
     * Set when the class loads and writable from Java. A value of zero or less makes
     * trackSearchResultClick return without logging anything.
     */
    @JvmField
    var startTime = System.currentTimeMillis()

    @JvmStatic
    fun trackSearchResultClick(
        searchContent: String?,
        resultType: String?,
        resultLocation: Int?,
        searchResults: String?,
        searchResultsStockname: String?,
        dataType: String?
    ) {
        if (startTime <= 0) {
            return
        }
        val now = System.currentTimeMillis()
        // Rounds partial seconds up: 1,200 ms elapsed gives ceil(1.2) = 2, and 0 ms gives 0.
        val requiredTime = ceil((now - startTime) / 1000.0).toInt()
        Logger.debug(
            "==--==--==---=====",
            "HS_UN_Search_Result_Click results_data_type = " + dataType + "| Search_Content = " + searchContent + " || Result_Type = " + resultType + " ||Search_Results = " + searchResults + " || Search_Required_Time = " + requiredTime + " || Search_Results_Stockname = " + searchResultsStockname
        )
        val params = HashMap<String, Any>()
        params["Search_Content"] = searchContent ?: ""
        params["Result_Type"] = resultType ?: ""
        // A null location is sent as an empty string; otherwise it is sent as an Int.
        params["Result_Location"] = resultLocation ?: ""
        params["Search_Results"] = searchResults ?: ""
        params["Search_Results_Stockname"] = searchResultsStockname ?: ""
        params["Search_Required_Time"] = requiredTime
        params["results_data_type"] = dataType ?: ""
        SensorsTracker.trackEventWithProps("HS_UN_Search_Result_Click", "搜索结果点击", params)


    }
}
