/*
 * Registers under an ARouter path a provider that gives a bridge web view fragment an ID card scan
 * handler; its init does nothing with the context.
 */
package com.dordevo.app_core.plugin.web;

import android.content.Context;

import app.idscan.IdCardScanHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler;
import com.draledor.stock.ui.webview.bridgeHandlers.IBridgeHandlerProvider;

@Route(path = "/app_core/bridge_handler")
public class BridgeHandlerProvider implements IBridgeHandlerProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public AbstractBridgeHandler createBridgeHandler(BridgeWebViewFragment fromWebView) {
        // A new handler is built on every call, bound to the fragment passed in.
        return new IdCardScanHandler(fromWebView);
    }
}
