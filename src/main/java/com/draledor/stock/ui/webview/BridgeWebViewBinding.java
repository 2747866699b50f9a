/*
 * Immutable holder pairing a BridgeWebViewInitializer with its web view; it is the
 * ModuleRouteParam handed to each module provider's attach.
 */
package com.draledor.stock.ui.webview;

import moduleroute.ModuleRouteParam;

import com.draledor.stock.jsbridge.BridgeWebView;

public final class BridgeWebViewBinding implements ModuleRouteParam {
    public final BridgeWebViewInitializer initializer;
    public final BridgeWebView webView;

    public BridgeWebViewBinding(BridgeWebViewInitializer initializer, BridgeWebView webView) {
        this.initializer = initializer;
        this.webView = webView;
    }
}
