/*
 * Sends analytics events through SensorsTracker.trackEventWithPairs, each with an event key, a
 * description and optional name/value pairs; a null id, title or module name is sent as an empty
 * string.
 */
package com.dordevo.newsletter.wholeweek

import com.draledor.stock.tool.SensorsTracker

object WholeWeekTracker {

    fun clickPlaceholder() {
    }

    fun trackExpressShare(expressId: String?, expressTitle: String?) {
        SensorsTracker.trackEventWithPairs("ExpressShare", "快讯分享点击数据",
            arrayOf("Express_id", expressId ?: ""),
            arrayOf("Express_title", expressTitle ?: ""))
    }

    fun trackSecondModule(moduleName: String?) {
        SensorsTracker.trackEventWithPairs("second_module", "二级Tab模块点击次数",
            arrayOf("para", moduleName ?: "")
        )
    }

    fun trackImportantType() {
        SensorsTracker.trackEventWithPairs("important", "重要类型点击数据")
    }

}
