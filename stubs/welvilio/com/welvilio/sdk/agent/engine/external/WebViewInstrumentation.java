/*
 * Stand-in for the vendor APM SDK's instrumentation wrapper (com.welvilio.sdk.agent.engine.external),
 * which no registry serves: only the members the app calls, each passing straight through to the
 * real call, with no measuring.
 */
package com.welvilio.sdk.agent.engine.external;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class WebViewInstrumentation {
    private WebViewInstrumentation() {
    }

    /** Calls the given web view's own loadUrl(String, Map) (a framework, X5 or wrapping web view). */
    public static void loadUrl(Object webView, String url, Map<String, String> headers) {
        try {
            webView.getClass().getMethod("loadUrl", String.class, Map.class).invoke(webView, url, headers);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no loadUrl(String, Map) on " + webView.getClass(), e);
        }
    }
}
