// Stand-in for the Welvilio APM SDK's OkHttp socket adapter (it ships it in OkHttp's package), which no registry
// serves: it claims the SDK's wrapping factory (com.welvilio.sdk.b0.i_2) and leaves the sockets, which that
// factory takes unchanged from the app's, to the platform's own adapters. h is its state flag (0: ready).
package okhttp3.internal.platform.android;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

public final class BrSocketAdapter implements SocketAdapter {
    public static int h = 0;

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
        return null;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        return false;
    }

    @Override
    public boolean matchesSocketFactory(SSLSocketFactory sslSocketFactory) {
        return sslSocketFactory instanceof com.welvilio.sdk.b0.i_2;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        return null;
    }
}
