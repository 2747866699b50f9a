package com.dordevo.webkit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import webview.callback.WebChromeClientListener;
import webview.callback.WebHistoryList;
import webview.callback.WebSettingsAdapter;
import webview.callback.WebViewClientListener;
import app.bridge.WebViewBridge;

/**
 * Interface defining the contract for WebView implementations.
 */
public interface WebViewEngine  {
    /** Get the actual WebView view implementation */
    View getWebView();
    
    /** Load a URL in the WebView */
    void loadUrl(String url);
    
    /** Load a URL with custom HTTP headers */
    public void loadUrl(String url, Map<String, String> headers);
    
    /** Add a JavaScript interface to the WebView */
    void addJavascriptInterface(Object object, String name);
    
    /** Remove a JavaScript interface from the WebView */
    void removeJavascriptInterface(@NonNull String name);
    
    /** Set a custom WebViewClient */
    void setWebViewClient(WebViewClientListener client);
    
    /** Set a custom WebChromeClient */
    void setWebChromeClient(WebChromeClientListener client);
    
    /** Reload the current page */
    void reload();
    
    /** Navigate back in history */
    void goBack();
    
    /** Clear the history */
    void clearHistory();
    
    /** Check if back navigation is possible */
    boolean canGoBack();
    
    /** Get the current URL */
    String getUrl();
    
    /** Get the original URL */
    String getOriginalUrl();
    
    /** Get web content height */
    int getContentHeight();
    
    /** Get web content width */
    int getContentWidth();
    
    /** Get the WebView settings */
    WebSettingsAdapter getSettings();

    /** Get the X5 WebView extension if available */
    @Nullable
    WebViewBridge getX5WebViewExtension();
    
    /** Get the back/forward history list */
    WebHistoryList copyBackForwardList();
    
    /** Get the hit test result */
    HitTestResult getHitTestResult();
    
    /** Destroy the WebView and release resources */
    void destroy();

    /** Compute vertical scroll range */
    int computeVerticalScrollRange();

    /** Compute horizontal scroll range */
    int computeHorizontalScrollRange();

    /** WebView hit test result */
    interface HitTestResult {
        /** Get the result type */
        int getType();
        /** Get extra data about the result */
        @Nullable
        String getExtra();
    }
}
