/*
 * Receives the reply string produced for one bridge message.
 */
package com.draledor.stock.jsbridge;

public interface JsCallback {
    void onCallBack(String data);
}
