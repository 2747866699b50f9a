package webview.callback;

/**
 * Cookie控制接口
 */
public interface CookieController {
    /**
     * 设置指定URL的Cookie
     * @param url 目标URL
     * @param value Cookie值
     */
    void setCookie(String url, String value);
    
    /**
     * Removes all cookies; it is deprecated, so new code should not call it.
     */
    @Deprecated
    void clearCookies();
    
    /**
     * 设置是否接受Cookie
     * @param accept true-接受，false-不接受
     */
    void setAcceptCookie(boolean accept);
}
