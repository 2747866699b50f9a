package com.dordevo.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.WebViewInstrumentation;

import java.util.Map;
import java.util.Objects;

import webview.callback.WebChromeClientListener;
import webview.callback.WebHistoryList;
import webview.callback.WebSettingsAdapter;
import webview.callback.WebViewClientListener;
import app.bridge.WebViewBridge;

/**
 * Main WebView component implementation.
 * Acts as a proxy to the underlying WebView engine implementation.
 */
@Instrumented
public class WebView extends FrameLayout implements WebViewEngine  {
    /**
     * Engine chosen by the injector; created once per container and never replaced.
     */
    private final WebViewEngine delegate;

    /**
     * Code-only construction: no attributes, and both style values default to 0 through the chain.
     */
    public WebView(@NonNull Context context) {
        this(context, null);
    }

    public WebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors funnel here, so the engine is built once per instance, gets this
     * container as its owner, and its view fills the container on both axes.
     */
    public WebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Initialize the delegate WebView implementation through injection
        delegate = WebKitFactory.getInjector().createWebView(context, this);
        // Add the web view to this container
        addView(delegate.getWebView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the engine's inner view, not this FrameLayout; the two are distinct objects.
     */
    @Override
    public View getWebView() {
        // Return the underlying web view implementation
        return delegate.getWebView();
    }

    @Override
    public void loadUrl(String url) {
        // Load a URL in the web view
        delegate.loadUrl(url);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // Add a JavaScript interface to the web view
        delegate.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(@NonNull String name) {
        // Remove a JavaScript interface from the web view
        delegate.removeJavascriptInterface(name);
    }

    @Override
    public void setWebViewClient(WebViewClientListener client) {
        // Set a custom WebViewClient for the web view
        delegate.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClientListener client) {
        // Set a custom WebChromeClient for the web view
        delegate.setWebChromeClient(client);
    }

    /**
     * The listener goes on the inner engine view, which receives the touches, so this container's
     * own long-click listener stays unset.
     */
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener listener) {
        // Set a long click listener on the web view
        delegate.getWebView().setOnLongClickListener(listener);
    }

    @Override
    public HitTestResult getHitTestResult() {
        // Get the hit test result from the underlying web view
        return delegate.getHitTestResult();
    }

    @Override
    public void reload() {
        // Reload the current page
        delegate.reload();
    }

    @Override
    public void goBack() {
        // Navigate to the previous page in history
        delegate.goBack();
    }

    @Override
    public void clearHistory() {
        // Clear the web view's history
        delegate.clearHistory();
    }

    @Override
    public boolean canGoBack() {
        // Check if it's possible to go back in history
        return delegate.canGoBack();
    }

    @Override
    public WebSettingsAdapter getSettings() {
        // Get the web settings for the web view
        return delegate.getSettings();
    }

    @Override
    public int getContentHeight() {
        // Get the content height of the web view
        return delegate.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        // Get the content width of the web view
        return delegate.getContentWidth();
    }

    /**
     * May be null; callers must check before use.
     */
    @Nullable
    @Override
    public WebViewBridge getX5WebViewExtension() {
        // Get the X5WebView extension if available
        return delegate.getX5WebViewExtension();
    }

    @Override
    public WebHistoryList copyBackForwardList() {
        // Get a copy of the back/forward history list
        return delegate.copyBackForwardList();
    }

    /**
     * Only the engine is torn down; this container stays in its parent, and later calls still
     * reach the destroyed engine.
     */
    @Override
    public void destroy() {
        // Destroy the web view and release resources
        delegate.destroy();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!Objects.nonNull(delegate)) {
            delegate.loadUrl(url, additionalHttpHeaders);
            return;
        }
        // Use instrumentation wrapper for performance monitoring
        WebViewInstrumentation.loadUrl(delegate,url, additionalHttpHeaders);
    }

    @Override
    public String getUrl() {
        // Get the current URL
        return delegate.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        // Get the original URL
        return delegate.getOriginalUrl();
    }

    @Override
    public int computeVerticalScrollRange() {
        // Get the vertical scroll range
        return delegate.computeVerticalScrollRange();
    }

    @Override
    public int computeHorizontalScrollRange() {
        // Get the horizontal scroll range
        return delegate.computeHorizontalScrollRange();
    }
}
