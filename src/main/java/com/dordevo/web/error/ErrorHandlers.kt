/*
 * Static entry points that link two error handlers, bind a WebView to a handler, or release a
 * handler. Each public method forwards its arguments unchanged to one of the three empty
 * callbacks, so a call has no effect.
 */
package com.dordevo.web.error

import com.dordevo.webkit.WebView

object ErrorHandlers {

    // The default handler callbacks do nothing
    @JvmStatic
    fun linkHandler(owner: IErrorHandler?, handler: IErrorHandler) {
    }

    @JvmStatic
    fun bindWebView(owner: IErrorHandler?, web: WebView) {
    }

    @JvmStatic
    fun clearHandler(owner: IErrorHandler?) {
    }

    @JvmStatic
    fun linkHandlers(handler: IErrorHandler?, nextHandler: IErrorHandler) {
        // A null first handler is accepted and passed straight through.
        linkHandler(handler, nextHandler)
    }

    @JvmStatic
    fun attachWebView(handler: IErrorHandler?, webView: WebView) {
        bindWebView(handler, webView)
    }

    @JvmStatic
    fun releaseHandler(handler: IErrorHandler?) {
        clearHandler(handler)
    }
}
