/*
 * Presents an X5 resource error as ResourceErrorInfo, reading its description and code from the
 * wrapped error on each call. WebViewClientAdapter builds one in the request-based
 * onReceivedError.
 */
package app.web.view;

import com.tencent.smtt.export.external.interfaces.WebResourceError;

import webview.callback.ResourceErrorInfo;

final class WebResourceErrorAdapter implements ResourceErrorInfo {
    private final WebResourceError resourceError;

    public WebResourceErrorAdapter(WebResourceError resourceError) {
        this.resourceError = resourceError;
    }

    @Override
    public CharSequence getDescription() {
        return resourceError.getDescription();
    }

    @Override
    public int getErrorCode() {
        return resourceError.getErrorCode();
    }
}
