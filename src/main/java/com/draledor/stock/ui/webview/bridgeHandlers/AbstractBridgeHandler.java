/*
 * Base class for JavaScript bridge handlers. It supplies an onDestroy hook that does nothing and
 * sends replies to JavaScript through JsCallbackUtils.invokeCallback.
 */
package com.draledor.stock.ui.webview.bridgeHandlers;

import callback.JsCallbackUtils;

import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.jsbridge.JsMessageHandler;

public abstract class AbstractBridgeHandler implements JsMessageHandler {
    public void onDestroy() {
    }

    protected void onCallBack(JsCallback callback, boolean success, Object data) {
        JsCallbackUtils.invokeCallback(callback, success, data);
    }
}
