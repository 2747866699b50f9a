/*
 * Handles one message's data and replies, if at all, through the given callback.
 */
package com.draledor.stock.jsbridge;

public interface JsMessageHandler {

    void handler(String data, JsCallback callback);

}
