/*
 * Fallback handler that ignores the data and replies with a fixed string when a callback is given.
 */
package com.draledor.stock.jsbridge;

public class DefaultJsMessageHandler implements JsMessageHandler {

    @Override
    public void handler(String data, JsCallback callback) {
        if (callback != null) {
            callback.onCallBack("DefaultHandler response data");
        }
    }
}
