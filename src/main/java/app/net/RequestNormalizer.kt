/*
 * Turns a GET or POST request that carries cacheUrlOverride into a plain GET for that URL, with
 * the override cleared. Other requests are returned unchanged.
 */
package app.net

import okhttp3.Request

fun normalizeRequest(request: Request): Request = rebuildGetRequest(request)

private fun rebuildGetRequest(request: Request): Request {
    val url = request.cacheUrlOverride ?: return request
    // OkHttp's get() also drops any request body, so a POST is sent without its body.
    if (request.method == "GET" || request.method == "POST") {
        return request.newBuilder()
            .get()
            .url(url)
            .cacheUrlOverride(null)
            .build()
    }
    return request
}
