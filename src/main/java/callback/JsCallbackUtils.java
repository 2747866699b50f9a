package callback;

import com.alibaba.fastjson.JSONObject;
import com.dordevo.webkit.WebView;
import com.draledor.stock.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Answers a page's bridge call in the reply shape the pages read, {"success": ..., "data": ...}, and
 * reloads a page on another host (a backup domain or an IP address).
 */
public final class JsCallbackUtils {
    private JsCallbackUtils() {
    }

    /** A null callback means the page asked for no reply. */
    public static void invokeCallback(JsCallback callback, boolean success, Object data) {
        invokeCallbackWithExtra(callback, success, data, null);
    }

    /** The extra entries go beside success and data. */
    public static void invokeCallbackWithExtra(JsCallback callback, boolean success, Object data, Map<String, Object> extra) {
        if (callback == null) {
            return;
        }
        JSONObject reply = new JSONObject();
        reply.put("success", success);
        reply.put("data", data);
        if (extra != null) {
            reply.putAll(extra);
        }
        callback.onCallBack(reply.toJSONString());
    }

    /** Loads url with its host replaced by domain; returns the loaded URL, or null when url does not parse. */
    public static String loadUrlWithDomain(WebView webView, String url, String domain) {
        String target = replaceHost(url, domain);
        if (target != null) {
            webView.loadUrl(target);
        }
        return target;
    }

    /** Loads url on the IP address, naming the original host in the hs-Host header. */
    public static String loadUrlWithIp(WebView webView, String url, String ip, String originHost) {
        String target = replaceHost(url, ip);
        if (target != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("hs-Host", originHost);
            webView.loadUrl(target, headers);
        }
        return target;
    }

    private static String replaceHost(String url, String host) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null || host == null || host.isEmpty()) {
            return null;
        }
        return parsed.newBuilder().host(host).build().toString();
    }
}
