// Stand-in for OkHttp 5's cache URL override (Request.cacheUrlOverride and Request.Builder.cacheUrlOverride), which
// the build's OkHttp 4.12 lacks, in the package of the app's RequestNormalizer that calls it: the URL is kept as a
// request tag.
package app.net

import okhttp3.HttpUrl
import okhttp3.Request

private class CacheUrlOverride(val url: HttpUrl)

val Request.cacheUrlOverride: HttpUrl?
    get() = tag(CacheUrlOverride::class.java)?.url

fun Request.Builder.cacheUrlOverride(url: HttpUrl?): Request.Builder =
    tag(CacheUrlOverride::class.java, url?.let { CacheUrlOverride(it) })
