/*
 * Lets callers settle an SSL error through SslErrorDecision by passing cancel and proceed to the
 * wrapped X5 handler. WebViewClientAdapter creates a new one for each SSL error it receives.
 */
package app.web.view;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import webview.callback.SslErrorDecision;

final class SslErrorHandlerAdapter implements SslErrorDecision {
    private final SslErrorHandler sslHandler;

    public SslErrorHandlerAdapter(SslErrorHandler sslHandler) {
        this.sslHandler = sslHandler;
    }

    @Override
    public void cancel() {
        sslHandler.cancel();
    }

    @Override
    public void proceed() {
        sslHandler.proceed();
    }
}
