/*
 * Receives X5 WebChromeClient callbacks and passes them to a WebChromeClientListener, translating
 * X5 types into the listener's callback interfaces. Callbacks that carry a view report the WebView
 * given at construction instead of the X5 view that X5 passes in. Progress also goes to
 * X5WebViewInstrumentation. The custom-view and title callbacks call super before the listener.
 * WebViewWrapper installs a new instance in setWebChromeClient.
 */
package app.web.view;

import android.net.Uri;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.X5WebViewInstrumentation;
import com.dordevo.webkit.WebView;
import com.dordevo.webkit.WebViewEngine;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import webview.callback.JsConfirmResult;
import webview.callback.PermissionRequestHandler2;
import webview.callback.WebChromeClientListener;

@Instrumented
final class WebChromeClientAdapter extends WebChromeClient {
    /**
     * The engine passed in, which is handed to the listener in place of the X5 view argument.
     */
    private final WebView webView;
    private final WebChromeClientListener listener;

    public WebChromeClientAdapter(WebViewEngine webViewEngine, WebChromeClientListener listener) {
        // The engine must be a com.dordevo.webkit.WebView, or this cast throws ClassCastException.
        this.webView = (WebView) webViewEngine;
        this.listener = listener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returns false whatever the listener does, so the message is reported as not handled
        // here.
        listener.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        return false;
    }

    @Override
    public void onHideCustomView() {
    	super.onHideCustomView();
        listener.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult result) {
        // The listener's return value becomes onJsAlert's result. Only confirm is exposed, and it
        // calls confirm on the X5 JsResult.
        return listener.onJsAlert(webView, url, message, new JsConfirmResult() {
            @Override
            public void confirm() {
                result.confirm();
            }
        });
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        // Wraps the request so that origin, resources, grant and deny each read from or act on the
        // X5 request only when the listener calls them.
        listener.onPermissionRequest(new PermissionRequestHandler2() {
            @Override
            public void deny() {
                permissionRequest.deny();
            }

            @Override
            public String getOrigin() {
                return permissionRequest.getOrigin().toString();
            }

            @Override
            public String[] getResources() {
                return permissionRequest.getResources();
            }

            @Override
            public void grant(String[] resources) {
                permissionRequest.grant(resources);
            }
        });
    }

    @Override
    public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
        // Instrumentation receives the X5 view and the progress before the listener receives the
        // wrapper view.
        X5WebViewInstrumentation.setProgressChanged(view, newProgress);
        listener.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
    	super.onReceivedTitle(view, title);
        listener.onReceivedTitle(webView, title);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback x5CustomViewCallback) {
    	super.onShowCustomView(view, x5CustomViewCallback);
        // The X5 callback is passed as a method reference, so when the listener invokes it,
        // onCustomViewHidden runs on the X5 callback.
        listener.onShowCustomView(view, x5CustomViewCallback::onCustomViewHidden);
    }

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView view, final ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // The value callback and the capture flag are passed as method references. The listener's
        // boolean is returned to X5 unchanged.
        return listener.onShowFileChooser(webView, filePathCallback::onReceiveValue, fileChooserParams::isCaptureEnabled);
    }

    @Override
    public void openFileChooser(final ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Single-Uri chooser entry point. The accept type and capture strings pass through
        // unchanged, and super is not called.
        listener.openFileChooser(uploadFile::onReceiveValue, acceptType, capture);
    }
}
