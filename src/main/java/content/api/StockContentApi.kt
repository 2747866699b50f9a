package content.api

import app.http.HttpClientManager
import app.quotes.AppConfig
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.tool.LoginStateUtil
import callback.ResponseCallback
import net.valnelor.JsonResponseCallback
import router.ProviderHub

/**
 * Stock-related content API client.
 * 股票相关内容API客户端
 */
object StockContentApi {
    /**
     * Check whether user session exists.
     * 检查用户会话是否存在
     */
    private fun hasSession(): Boolean {
        // A session counts only when the sid is non-blank, so an empty or whitespace sid means no
        // session.
        return TextFormatUtils.isNonBlank(ProviderHub.getUserinfoProvider().sid)
    }

    /**
     * Record stock code click on a content item.
     * 记录内容的股票代码点击
     */
    private fun postContentClick(contentId: String?, callBack: ResponseCallback<*>?) {
        // Without a session nothing is sent and the callback is never called, so callers get no
        // success or failure signal.
        if (hasSession()) {
            val url = StringBuffer()
                .append(AppConfig.quoteBaseUrl)
                .append("/cms/contentstatistics/stockcodeclicks/add").toString()
            val params = HashMap<String, Any?>()
            params["contentId"] = contentId
            // The tag is null, so this request can't be matched or cancelled by tag.
            HttpClientManager.getInstance().postAsync(url, null, params, callBack)
        }
    }

    /**
     * Fetch stock financial report list.
     * 获取股票财务报告列表
     */
    fun fetchStockFinReport(tag: Any?, callBack: ResponseCallback<*>?) {
        val url = StringBuffer().append(AppConfig.quoteBaseUrl)
            .append("/cms/content/stockFinReport").toString()
        // Params are null, so the request is posted without parameters.
        HttpClientManager.getInstance().postAsync(url, tag, null, callBack)
    }

    /**
     * Fetch optional stock news list.
     * 自选股资讯
     *
     * @param pageSize Page size.
     * @param sinceId Cursor id.
     * @param optStockCodes Optional stock codes.
     * @param tag Request tag.
     * @param callBack Response callback.
     */
    fun fetchOptionalStockNews(
        pageSize: Int?,
        sinceId: String?,
        optStockCodes: String?,
        tag: Any?,
        callBack: ResponseCallback<*>?
    ) {
        val url = StringBuffer().append(AppConfig.quoteBaseUrl)
            .append("/cms/content/optionalStockNewsV4").toString()
        val params = HashMap<String, Any?>()
        // The map allows null values, so a null pageSize or cursor is stored as null rather than
        // left out.
        params["pageSize"] = pageSize
        params["sinceId"] = sinceId
        // optStockCodes is sent only when the token is empty; with a token, the key is left out
        // entirely.
        if (LoginStateUtil.isTokenEmpty()) {
            params["optStockCodes"] = optStockCodes
        }
        HttpClientManager.getInstance().postAsync(url, tag, params, callBack)
    }

    /**
     * Fetch optional stock notice list.
     * 自选股公告
     *
     * @param pageSize Page size.
     * @param createdDate Cursor date.
     * @param optStockCodes Optional stock codes.
     * @param tag Request tag.
     * @param callBack Response callback.
     */
    fun fetchOptionalStockNotice(
        pageSize: Int?,
        createdDate: String?,
        optStockCodes: String?,
        tag: Any?,
        callBack: ResponseCallback<*>?
    ) {
        val url = StringBuffer().append(AppConfig.quoteBaseUrl)
            .append("/cms/content/optionalStockNotice").toString()
        val params = HashMap<String, Any?>()
        params["pageSize"] = pageSize
        params["createdDate"] = createdDate
        if (LoginStateUtil.isTokenEmpty()) {
            params["optStockCodes"] = optStockCodes
        }
        HttpClientManager.getInstance().postAsync(url, tag, params, callBack)
    }

    /**
     * Fetch optional stock report list.
     * 自选股研报
     *
     * @param pageSize Page size.
     * @param time Cursor time.
     * @param sinceId Cursor id.
     * @param optStockCodes Optional stock codes.
     * @param tag Request tag.
     * @param callBack Response callback.
     */
    fun fetchOptionalStockReport(
        pageSize: Int?,
        time: String?,
        sinceId: Long?,
        optStockCodes: String?,
        tag: Any?,
        callBack: ResponseCallback<*>?
    ) {
        val url = StringBuffer().append(AppConfig.quoteBaseUrl)
            .append("/cms/content/optionalStockReport").toString()
        val params = HashMap<String, Any?>()
        params["pageSize"] = pageSize
        // The time cursor is sent under the key circleLastTime, not time.
        params["circleLastTime"] = time
        params["sinceId"] = sinceId
        if (LoginStateUtil.isTokenEmpty()) {
            params["optStockCodes"] = optStockCodes
        }
        HttpClientManager.getInstance().postAsync(url, tag, params, callBack)
    }

    /**
     * Record content click and update statistics.
     *
     * @param contentId Content id.
     */
    fun recordContentClick(contentId: String?) {
        // Each call builds a new callback, and its result is not passed back to the caller.
        postContentClick(contentId, ContentClickCallback())
    }

    /**
     * Lightweight callback for click statistics write.
     */
    class ContentClickCallback : JsonResponseCallback<BaseBean>() {
        /**
         * A successful response body is discarded; failures take JsonResponseCallback's own
         * handling.
         */
        override fun onResult(baseBean: BaseBean) {
            // Response is ignored.
        }
    }
}
