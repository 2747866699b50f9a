/*
 * Stand-in for the vendor APM SDK's instrumentation wrapper (com.welvilio.sdk.agent.engine.external),
 * which no registry serves: only the members the app calls, each passing straight through to the
 * wrapped web view, with no measuring.
 */
package com.welvilio.sdk.agent.engine.external;

import com.dordevo.webkit.WebViewEngine;

import java.util.Map;

public final class WebViewInstrumentation {
    private WebViewInstrumentation() {
    }

    public static void loadUrl(WebViewEngine webView, String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }
}
