/*
 * Turns a block's normal return into a success Result and any thrown Throwable into a failure
 * Result; doTry instead passes the throwable to a handler for a fallback value.
 */
package com.github.kittinunf.result

internal inline fun <R> doTry(work: () -> R, errorHandler: (Throwable) -> R) = try {
    work()
} catch (e: Throwable) {
    errorHandler(e)
}

inline fun <T, V> T.runCatching(block: T.() -> V): Result<V, Throwable> {
    return try {
        Result.success(block())
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

inline fun <V> runCatching(block: () -> V): Result<V, Throwable> {
    return try {
        Result.success(block())
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
