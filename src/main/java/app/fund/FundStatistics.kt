/*
 * Reports fund-home and news analytics events through SensorsTracker, using fixed event names with
 * Chinese descriptions. Events without properties go straight to trackEventWithoutContext. Most
 * property events go through the private report helper, which logs the event, then sends it with
 * null names or maps replaced by empty values. Every optional argument is stored as an empty
 * string when null, so no property value is ever null.
 */
package app.fund

import com.draledor.stock.tool.SensorsTracker
import app.log.Logger

object FundStatistics {

    //理财Tab点击
    @JvmStatic
    fun trackFundClick() = SensorsTracker.trackEventWithoutContext("Fund_Click", "理财Tab点击")

    //理财首页曝光
    @JvmStatic
    fun trackFundView() = SensorsTracker.trackEventWithoutContext("Fund_View", "理财首页曝光")

    //新闻资讯缩略外显点击
    // Click_Element：点击位点
    // source_para：新闻列表来源模块
    // content_id：新闻资讯id
    // content_title：新闻咨询标题
    // stock_id：股票id
    // stock_name：股票名称
    @JvmStatic
    fun trackNewsClick(
        click_position: String?, // 点击位点
        source_para: String?, // 新闻列表来源模块
        contentID: String?, // 新闻咨询id
        contentTitle: String?, // 新闻咨询标题
        stock_id: String?, // 股票id
        stock_name: String? // 股票名称
    ) {
        // Unlike the other property events, this one skips report, so it is never logged, and it
        // uses an unordered HashMap.
        val eventMap = HashMap<String, Any>()
        eventMap["Click_Element"] = click_position?:""
        eventMap["source_para"] = source_para?:""
        eventMap["content_id"] = contentID?:""
        eventMap["content_title"] = contentTitle?:""
        eventMap["stock_id"] = stock_id?:""
        eventMap["stock_name"] = stock_name?:""
        SensorsTracker.trackEventWithProps(
            "News_explicit_click", "新闻资讯缩略外显点击", eventMap
        )

    }

    // 新闻资讯缩略外显曝光
    // content_id：新闻资讯id
    // content_title：新闻咨询标题
    // source_para：新闻列表来源模块
    @JvmStatic
    fun trackNewsExposure(
        contentId: String?, // 新闻资讯id
        contentTitle: String?, // 新闻咨询标题
        source_para: String? // 新闻列表来源模块
    ) {
        // LinkedHashMap keeps the properties in the order they are put, both in the log line and
        // in the map that is sent.
        report(
            "News_explicit_exposure", "新闻资讯缩略外显曝光", LinkedHashMap<String, Any>().apply {
                put("content_id", contentId ?: "")
                put("content_title", contentTitle ?: "")
                put("source_para", source_para ?: "")
            }
        )
    }


    /**
     * All arguments are nullable. Null names become "" and a null map becomes emptyMap(), so
     * callers such as trackMessageClick can pass null properties.
     */
    private fun report(eventName: String?, des: String?, map: Map<String, Any>?) {
        // Logs the raw arguments before any null substitution, so a null map appears here as
        // "null".
        Logger.info("WealthEventStatistics", "【$eventName】-> $des -> $map")
        SensorsTracker.trackEventWithProps(
            eventName ?: "", des ?: "", map ?: emptyMap()
        )
    }


    //理财首页广告位点击
    fun trackFundAdClick() = SensorsTracker.trackEventWithoutContext("Fund_Ad_Click", "理财首页广告位点击")

    //理财首页功能位点击
    // Tool_Name：工具名称
    fun trackFunctionClick(toolName: String?) = report(
        "Fund_Functions_Click", "理财首页功能位点击", LinkedHashMap<String, Any>().apply {
            // A null tool name is sent as "", so the Tool_Name key is always present.
            put("Tool_Name", toolName ?: "")
        }
    )

    //理财首页推荐列表点击
    // module_name：模块名称
    fun trackModuleClick(moduleName: String?) = report(
        "Fund_List_Click", "理财首页推荐列表点击",
        LinkedHashMap<String, Any>().apply {
            put("module_name", moduleName ?: "")
        }
    )

    //理财首页推荐列表更多点击
    // module_name：模块名称
    fun trackMoreClick(moduleName: String?) = report(
        "Fund_List_More_Click", "理财首页推荐列表更多点击",
        LinkedHashMap<String, Any>().apply {
            put("module_name", moduleName ?: "")
        }
    )

    // 跑马灯点击
    fun trackMessageClick() = report("Fund_Msg_Click", "理财首页跑马灯点击", null)

    //理财首页资讯列表点击
    // module_name：模块名称
    fun trackNewsListClick(moduleName: String?) = report(
        "Fund_News_Click", "理财首页资讯列表点击",
        LinkedHashMap<String, Any>().apply {
            put("module_name", moduleName ?: "")
        }
    )
}
