/*
 * Lets the handler of a JavaScript alert confirm it; onJsAlert receives one.
 */
package webview.callback;

public interface JsConfirmResult {

    void confirm();
}
