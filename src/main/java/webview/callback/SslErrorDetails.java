/*
 * Exposes the primary error code, URL and certificate of a WebView SSL error.
 */
package webview.callback;

import android.net.http.SslCertificate;

public interface SslErrorDetails {
    int getPrimaryError();

    String getUrl();

    SslCertificate getCertificate();
}
