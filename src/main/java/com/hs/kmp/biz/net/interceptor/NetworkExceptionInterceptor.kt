package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.chain.Interceptor
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.net.logger.ErrorLog
import io.ktor.client.statement.HttpResponse
import io.ktor.sse.ServerSentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Clock

/**
 * An interceptor responsible for handling network exceptions and logging API request/response details.
 *
 * This interceptor catches exceptions thrown during the network request process.
 * If an [HSException] is thrown, it triggers the [NetworkErrorHandler] for unified error handling.
 * It also captures the request latency and any errors, logging them via [HSKLog].
 */

class NetworkExceptionInterceptor : Interceptor {

    /**
     * Logs API-related events such as requests, responses, or errors.
     *
     * @param tag A identifier for the log entry (e.g., "ApiRequest", "ApiError").
     * @param uri The API endpoint path.
     * @param exception The exception that occurred, if any.
     * @param isError A flag indicating if the log entry represents an error event.
     */

    private fun logApiEvent(
        tag: String,
        uri: String,
        exception: Throwable? = null,
        isError: Boolean = false,
    ) {
        val logMap = mutableMapOf<String, Any?>()
        logMap["url"] = uri
        exception?.let { logMap["msg"] = it.message }
        if (isError) {
            HSKLog.e(tag, logMap.toString(), logMap, null, false, true)
        } else {
            HSKLog.i(tag, logMap.toString(), logMap, null, false, true)
        }
    }

    /**
     * Intercepts the request-response chain to handle errors and log request metrics.
     *
     * @param chain The chain of requests to be processed.
     * @return The [HttpResponse] if the request is successful.
     */

    override suspend fun intercept(chain: Interceptor.Chain): HttpResponse {
        // Started before the try so that both the success path and the failure path close the same
        // error-log entry.
        val logError = ErrorLog.begin()
        try {
            logApiEvent("ApiRequest", chain.requestWrapper().apiParams.urlPath)
            // Timed after the request log, so the cost covers only proceed(), e.g. a 153 ms call
            // is logged as "user/info-(153)".
            val startTime = Clock.System.now().toEpochMilliseconds()
            val readTimerTask = chain.requestWrapper()
            val response = chain.proceed(readTimerTask)
            logApiEvent(
                "ApiRequest Cost Time",
                "${chain.requestWrapper().apiParams.urlPath}-(${Clock.System.now().toEpochMilliseconds() - startTime})"
            )

            // Non-2xx responses come back without an exception, so their status description and
            // code are recorded here.
            logError.end(
                chain.requestWrapper().apiParams.url(),
                response.status.description,
                response.status.value
            )
            return response
        } catch (t: Throwable) {
            logApiEvent("ApiError", chain.requestWrapper().apiParams.urlPath, t, true)

            // qualifiedName is nullable, so this falls back to simpleName and then to a fixed
            // label. The class name takes the place of the status description.
            logError.end(
                chain.requestWrapper().apiParams.url(),
                t::class.qualifiedName ?: t::class.simpleName ?: "Throwable",
            )
            // Only HSException reaches the unified handler; other throwables are logged and
            // rethrown.
            if (t is HSException){
               NetworkErrorHandler.handle(chain.requestWrapper().apiParams.urlPath,t.code,t.errorMessage,t.sid,t.imei)
            }
            // Rethrown so callers still see the failure. Cancellation is caught here too, so it is
            // logged as an ApiError first.
            throw t
        }
    }

    override suspend fun interceptSSE(chain: Interceptor.Chain): Flow<ServerSentEvent>? {
        return super.interceptSSE(chain)
    }
}
