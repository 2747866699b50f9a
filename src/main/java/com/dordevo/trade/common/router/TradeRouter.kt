/*
 * Opens the currency-exchange web page. startSwapCenterUI appends type to the configured exchange
 * URL and puts its options into a map. buildWebRouter adds them as a query string on a PageRouter
 * for the web activity from ProviderHub, and the router is then started.
 */
package com.dordevo.trade.common.router

import android.app.Activity
import com.draledor.stock.bean.AppConfigBean
import router.PageRouter
import router.ProviderHub

fun startSwapCenterUI(
        activity: Activity?,
        type: String = "K",
        bizType: String = "1",
        targetCurrency: String = "HKD",
        isRepayment: Boolean = false,
        fromname: Int = 0,
    ) {
        if (activity == null) return
        val targetUrl: String = AppConfigBean.getH5Url().currencyExchange + type
        val extraParams = mutableMapOf<String, Any>()
        extraParams["bizType"] = bizType
        extraParams["targetCurrency"] = targetCurrency
        // A false flag is sent as an empty string, so the query carries isRepayment= rather than
        // isRepayment=false.
        extraParams["isRepayment"] = if (isRepayment) true else ""
        extraParams["fromname"] = fromname
        // The empty title means no title extra is set; a null router means nothing starts.
        buildWebRouter("", targetUrl, extraParams)?.start(activity)
    }

    private fun buildWebRouter(
        title: String?,
        url: String?,
        extraParams: Map<String, Any>,
    ): PageRouter? {
        val targetUrl = url ?: return null
        if (targetUrl.isEmpty()) return null
        val router = PageRouter.forClass(ProviderHub.getWebActivityClass())
        // Append the extra parameters to the query string of the url.
        val urlToLoad = if (extraParams.isNotEmpty()) {
            // The map keeps insertion order, so for a base of path?a=1 the result is
            // path?a=1&bizType=1&targetCurrency=HKD&isRepayment=&fromname=0. A base without ? gets
            // ? as the first separator instead.
            val joinedParams = extraParams.entries.joinToString("&") { entry ->
                "${entry.key}=${entry.value}"
            }
            if (targetUrl.contains("?")) {
                "$targetUrl&$joinedParams"
            } else {
                "$targetUrl?$joinedParams"
            }
        } else {
            targetUrl
        }
        router.putExtra("url", urlToLoad)
        if (!title.isNullOrEmpty()) {
            router.putExtra("title", title)
        }
        return router
    }
