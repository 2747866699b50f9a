package tracking

import com.dordevo.headlines.HeadlinesTracker
import com.draledor.stock.tool.SensorsTracker

/**
 * Click tracking of the watchlist news list.
 */
object ActivityDelegate {

    /** An article row; reported like the other news lists' content clicks. */
    fun trackArticleClick(id: String?, title: String?, contentType: String?, articleType: String?, topicTitle: String?, module: String?) {
        HeadlinesTracker.trackContentClick(id, title, contentType, articleType, topicTitle, module)
    }

    /** A click inside the named news module. */
    fun trackModuleClick(module: String?) {
        SensorsTracker.trackEventWithProps("News_module_click", "资讯模块点击", mapOf("module_name" to (module ?: "")))
    }
}
