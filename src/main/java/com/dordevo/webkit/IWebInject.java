package com.dordevo.webkit;

import android.content.Context;

/**
 * Interface for injecting web view components
 */
public interface IWebInject {
    /**
     * Get URL utility implementation
     * @return UrlChecker instance
     */
    WebKitFactory.UrlChecker URLUtilStatic();

    /**
     * Get cookie manager provider
     * @return CookieManagerProvider instance
     */
    WebKitFactory.CookieManagerProvider cookieManagerStatic();

    /**
     * Get cookie sync manager provider
     * @return CookieSyncProvider instance
     */
    WebKitFactory.CookieSyncProvider cookieSyncManagerStatic();

    /**
     * Create WebView implementation
     * @param context Context
     * @param owner Owner WebViewEngine instance
     * @return WebViewEngine instance
     */
    WebViewEngine createWebView(Context context, WebViewEngine owner);

    /**
     * Get web configuration implementation
     * @return WebConfigurator instance
     */
    WebKitFactory.WebConfigurator webConfiguration();

    /**
     * Get web view setup implementation
     * @return WebViewSetup instance
     */
    WebKitFactory.WebViewSetup webViewStatic();
}
