/*
 * Logs a content-click analytics event with six named parameters, each passed as a name-value
 * pair.
 */
package analytics

import com.draledor.stock.tool.EventTracker2

object ContentClickTracker {

    fun trackPostClick(
        id: String?,
        text: String?,
        contentType: String?,
        articleType: String?,
        topicTitle: String?,
        module: String?
    ) {
        // Null id, name, content type and article type become empty strings, while topic and
        // module are passed on as possibly null values.
        EventTracker2.logEventArgs(
            "postClick",
            "内容点击",
            arrayOf<String>("contentID_var", id ?: ""),
            arrayOf<String>("contentName_var", text ?: ""),
            arrayOf<String>("contentType_var", contentType ?: ""),
            arrayOf<String>("articleType_var", articleType ?: ""),
            arrayOf<String?>("topicLabel_var", topicTitle),
            arrayOf<String?>("surbordinatingMoule_var", module)
        )
    }
}
