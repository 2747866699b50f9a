/*
 * Routes a call by handler name, passing its data and a reply callback.
 */
package com.draledor.stock.jsbridge;

public interface JsCallDispatcher {

    void dispatch(String handlerName, String data, JsCallback callback);

}
