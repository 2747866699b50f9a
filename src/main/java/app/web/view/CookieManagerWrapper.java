/*
 * Exposes the X5 CookieManager through the CookieController interface as an eagerly created
 * singleton. Each method passes its arguments straight to the manager.
 */
package app.web.view;

import com.tencent.smtt.sdk.CookieManager;

import webview.callback.CookieController;

public final class CookieManagerWrapper implements CookieController {
    /**
     * Built during class initialisation, so CookieManager.getInstance() runs the first time this
     * class is used, and every caller shares that one manager.
     */
    private static final CookieManagerWrapper instance = new CookieManagerWrapper(CookieManager.getInstance());

    private final CookieManager cookieManager;

    private CookieManagerWrapper(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public static CookieManagerWrapper getInstance() {
        return instance;
    }

    @Override
    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    @Override
    public void clearCookies() {
        // Session cookies and persistent cookies are both removed.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }
}
