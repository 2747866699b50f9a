/*
 * Presents an X5 resource request as ResourceRequestInfo, exposing its URL and main-frame flag.
 * WebViewClientAdapter wraps each intercepted, overridden or failed request in one.
 */
package app.web.view;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import webview.callback.ResourceRequestInfo;

final class WebResourceRequestAdapter implements ResourceRequestInfo {
    private final WebResourceRequest request;

    public WebResourceRequestAdapter(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        return request.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }
}
