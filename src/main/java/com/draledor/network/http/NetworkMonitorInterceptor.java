/*
 * Network-level interceptor: it reports each request to HttpWatcher, fills the attached
 * RequestRecord in debug builds, then logs the response.
 */
package com.draledor.network.http;

import androidx.annotation.NonNull;

import com.dordevo.lib.basekit.BaseApp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import httpdns.HttpDnsResolver;

public class NetworkMonitorInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpWatcher.INSTANCE.request(request);
        HttpUrl url = request.url();
        RequestRecord record = request.tag(RequestRecord.class);
        if (record != null) {
            if (BaseApp.isDebug()) {
                record.setUrl(url.toString());
                // The method field receives the host's cached IPs rather than the HTTP method.
                record.setMethod(HttpDnsResolver.getCachedIps(url.host()));
                record.toString();
            }
        }
        Response response = chain.proceed(request);
        // Only completed calls are logged; an IOException from proceed propagates unlogged.
        HttpUtils.logResponse(url, response, null);
        return response;
    }
}
