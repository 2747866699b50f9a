package app.platform

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.android.SocketAdapter

// Default: no socket factory is matched
fun matchesSocket(
    adapter: SocketAdapter,
    sslSocketFactory: SSLSocketFactory
): Boolean {
    return false
}

// Default: no trust manager is extracted from the socket factory
fun findTrustManager(
    adapter: SocketAdapter,
    sslSocketFactory: SSLSocketFactory
): X509TrustManager? {
    // Both arguments are ignored; callers always get null and must cope without a trust manager.
    return null
}
