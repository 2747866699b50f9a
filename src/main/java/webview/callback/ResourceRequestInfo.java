package webview.callback;

import android.net.Uri;

/**
 * 资源请求信息接口
 * 对应 WebResourceRequest
 */
public interface ResourceRequestInfo {
    /**
     * 获取请求URL
     * 对应WebResourceRequest.getUrl()
     * @return Uri 请求的URL
     */
    Uri getUrl();

    /**
     * 是否为主框架请求
     * 对应WebResourceRequest.isForMainFrame()
     * @return boolean 是否为主框架请求
     */
    boolean isForMainFrame();
}
