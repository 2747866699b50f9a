package webview.callback;

/**
 * Cookie同步辅助接口
 */
@Deprecated
public interface CookieSyncHelper {
    /**
     * 同步Cookie
     */
    void sync();
}
