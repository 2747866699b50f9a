/*
 * Per-request debug record: RequestHeaderInterceptor creates it with the params, and
 * NetworkMonitorInterceptor adds url and method.
 */
package com.draledor.network.http;

public final class RequestRecord {
    private final long createdTime;
    private String params;
    private String method;
    private String url;

    public RequestRecord() {
        this.createdTime = System.currentTimeMillis();
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setMethod(String method) {
        // Null becomes empty text so toString prints nothing there.
        this.method = method == null ? "" : method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "request：" + url + " "+ method + "\n" + params;
    }
}
