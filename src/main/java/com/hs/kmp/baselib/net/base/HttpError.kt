/*
 * Splits HTTP failures into two sealed cases: a server response, or an exception caught on the
 * way.
 */
package com.hs.kmp.baselib.net.base

import io.ktor.client.statement.HttpResponse

sealed interface HttpError {
    data class Server(
        val response: HttpResponse,
    ) : HttpError

    data class Unknown(
        val exc: Exception,
    ) : HttpError
}
