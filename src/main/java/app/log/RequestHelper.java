package app.log;

import java.util.Map;

/**
 * 请求分发辅助类
 */
public final class RequestHelper {

    /**
     * 请求分发，当前为空实现。
     */
    public static void dispatchRequest(
            Logger.LogBackend backend,
            String type,
            String[] cgi,
            Map headers,
            BytesCallback callback
    ) {
    }
}
