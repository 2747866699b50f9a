/*
 * Receives X5 WebViewClient callbacks and passes them to a WebViewClientListener. It swaps the X5
 * view for the WebView given at construction and wraps X5 request, error and SSL objects in the
 * app's adapter types. Most callbacks also report to X5WebViewInstrumentation with the original X5
 * arguments. The history, page start, page finish and HTTP error callbacks call super; the rest do
 * not. WebViewWrapper installs a new instance in setWebViewClient.
 */
package app.web.view;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.X5WebViewInstrumentation;
import com.dordevo.webkit.WebView;
import com.dordevo.webkit.WebViewEngine;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

import webview.callback.WebViewClientListener;

@Instrumented
class WebViewClientAdapter extends WebViewClient {
    private final WebView webView;
    private final WebViewClientListener listener;

    WebViewClientAdapter(WebViewEngine webViewEngine, WebViewClientListener listener) {
        // Casts the engine to com.dordevo.webkit.WebView; an engine of any other type throws
        // ClassCastException here.
        this.webView = (WebView) webViewEngine;
        this.listener = listener;
    }

    @Override
    public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView view, String url, boolean isReload) {
    	super.doUpdateVisitedHistory(view, url, isReload);
        listener.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
        // Instrumentation sees the finished page before super and the listener run.
        X5WebViewInstrumentation.webViewPageFinished(view, url);
    	super.onPageFinished(view, url);
        listener.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
        listener.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
        X5WebViewInstrumentation.onReceivedError(view, errorCode, description, failingUrl);
        listener.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(com.tencent.smtt.sdk.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    	// HTTP errors go only to super and instrumentation; the listener is not told of them.
    	super.onReceivedHttpError(view, request, errorResponse);
        X5WebViewInstrumentation.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {
        X5WebViewInstrumentation.onReceivedSslError(view, handler, error);
        // The listener receives the handler wrapped, and nothing here calls proceed or cancel, so
        // the listener decides the outcome.
        listener.onReceivedSslError(webView, new SslErrorHandlerAdapter(handler), new SslErrorInfoAdapter(error));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest x5WebResourceRequest) {
        // The listener sees every request, but its result is discarded and null is returned, so X5
        // loads the resource itself.
        listener.shouldInterceptRequest(webView, new WebResourceRequestAdapter(x5WebResourceRequest));
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, WebResourceRequest x5WebResourceRequest) {
        // The listener's boolean is returned directly; true stops the WebView from loading the
        // URL.
        return listener.shouldOverrideUrlLoading(webView, new WebResourceRequestAdapter(x5WebResourceRequest));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedError(com.tencent.smtt.sdk.WebView view, WebResourceRequest x5WebResourceRequest, WebResourceError x5WebResourceError) {
        // This request-based overload, marked as requiring API level M, wraps both the request and
        // the error before forwarding them.
        X5WebViewInstrumentation.onReceivedError(view, x5WebResourceRequest, x5WebResourceError);
        listener.onReceivedError(webView, new WebResourceRequestAdapter(x5WebResourceRequest), new WebResourceErrorAdapter(x5WebResourceError));
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
        // String-URL overload, which calls the listener's URL-string variant.
        return listener.shouldOverrideUrlLoading(webView, url);
    }
}
