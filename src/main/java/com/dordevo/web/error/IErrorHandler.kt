/*
 * Error handler contract. Init, proxy linking and destroy delegate to ErrorHandlers by default, so
 * implementers need only write handle.
 */
package com.dordevo.web.error

import com.dordevo.webkit.WebView

interface IErrorHandler {
    fun init(web: WebView) {
        ErrorHandlers.attachWebView(this, web)
    }

    fun addProxyHandlers(handler: IErrorHandler) {
        ErrorHandlers.linkHandlers(this, handler)
    }

    /**
     * Returning true claims the error and stops ErrorHandler from offering it to later handlers.
     */
    fun handle(web: WebView, url: String, error: WebError): Boolean
    fun onDestroy() {
        ErrorHandlers.releaseHandler(this)
    }
}
