/*
 * Resolves configured H5 page addresses by key and opens them, doing nothing when the context is
 * null or the configured address is blank.
 */
package com.hs.quotes.common.util

import android.content.Context
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ui.webview.UsQuoteStatementUI
import router.ProviderHub

/**
 * H5 行情页面导航工具。
 */
object H5QuoteNavigator {

    /**
     * 打开美股期权行情声明页（配置的 H5 地址为空时不处理）。
     */
    fun openUsStatement(context: Context?) {
        context?.let {
            val url = getH5Url("optionsQuoteStatementUsStock")
            if (url.isNotBlank()) {
                // The statement page opens through its own screen, passing 1 as the third
                // argument, rather than through ProviderHub.openLiveUrl.
                UsQuoteStatementUI.start(it, url, 1)
            }
        }
    }

    /**
     * 按配置键打开对应的 H5 页面。
     *
     * @param context 上下文
     * @param key     H5 页面配置键，如 "buyQuotesOfOption"
     */
    fun openH5Page(context: Context?, key: String?) {
        if (key.isNullOrBlank()) return
        context?.let {
            val url = getH5Url(key)
            if (url.isNotBlank()) {
                ProviderHub.openLiveUrl(it, url)
            }
        }
    }
}
