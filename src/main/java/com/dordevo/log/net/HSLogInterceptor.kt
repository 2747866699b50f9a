/*
 * Logs the request line, headers and response status of OkHttp calls whose Retrofit service method
 * carries a LogTag annotation, and passes the annotation's type to each log call. Other calls pass
 * straight through. The request is logged before proceeding down the chain, and the response
 * afterwards.
 */
package com.dordevo.log.net

import app.log.Logger
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException

class HSLogInterceptor : Interceptor {

    companion object {
        var TAG = "HSLogInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain : Interceptor.Chain) : Response {
        val request = chain.request()
        val url = request.url.toString()
        val isImageReq = url.contains("pdp/launch/image")
        //未标注 LogTag 的请求不记录日志
        val anno = getAnnoFromReq(request)
            ?: return chain.proceed(request)

        val type = anno.type
        val level = anno.level
        val connection = chain.connection()
        // Without an established connection, the protocol shown defaults to HTTP/1.1.
        val protocol = connection?.protocol() ?: Protocol.HTTP_1_1
        val sb = StringBuffer()
        sb.append("--> " + request.method + ' ' + request.url + ' ' + protocol)
        sb.append("\n")
        sb.append("-- > header")
        sb.append("\n")
        val headers = request.headers
        var i = 0
        val count = headers.size
        // The count check keeps the loop from reading index 0 of an empty header list, and each
        // header becomes one "name : value" line.
        if (count > 0) {
            while (true) {
                sb.append(headers.name(i) + " : " + headers.value(i))
                sb.append("\n")
                i++
                if (i >= count) {
                    break
                }
            }
        }
        Logger.debugArgs(TAG, sb.append("--> END " + request.method).toString(), type)

        val response = chain.proceed(request)
        val responseBody = response.body!!
        // Only the declared length is read and the body stream is not consumed, so the caller
        // still receives the full body. A length of -1 means unknown; for example, 512 logs as
        // "512-byte".
        val contentLength = responseBody.contentLength()
        val bodySize =
            if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        Logger.debugArgs(
            TAG, "<-- " + response.code + ' ' + response.message + ' ' + response.request.url + ",body size=" + bodySize, type
        )
        return response
    }

    protected fun getAnnoFromReq(request : Request) : LogTag? {
        // Retrofit attaches an Invocation tag naming the service method, so requests built without
        // Retrofit have none and are not logged.
        val invocation = request.tag(Invocation::class.java)
            ?: return null

        return invocation.method().getAnnotation(LogTag::class.java)
    }
}
