/*
 * Exposes an X5 SslError as SslErrorDetails. The certificate, primary error code and URL are read
 * from the wrapped error on each call, with nothing stored here. WebViewClientAdapter pairs it
 * with SslErrorHandlerAdapter for the same error.
 */
package app.web.view;

import android.net.http.SslCertificate;

import com.tencent.smtt.export.external.interfaces.SslError;

import webview.callback.SslErrorDetails;

final class SslErrorInfoAdapter implements SslErrorDetails {
    private final SslError sslError;

    public SslErrorInfoAdapter(SslError sslError) {
        this.sslError = sslError;
    }

    @Override
    public SslCertificate getCertificate() {
        return sslError.getCertificate();
    }

    @Override
    public int getPrimaryError() {
        return sslError.getPrimaryError();
    }

    @Override
    public String getUrl() {
        return sslError.getUrl();
    }
}
