/*
 * Converts between kotlin.Result and the kittinunf Result in both directions, keeping the success
 * value or the Throwable as it is.
 */
package com.hs.kmp.biz.exception

import com.github.kittinunf.result.Result

// 将Kotlin Result更改为自定义Result
fun <V> kotlin.Result<V>.toCustomResult(): Result<V, Throwable> {
    val exOrNull = exceptionOrNull()
    // A null exception means the result is a success, so getOrThrow cannot throw here.
    return if (exOrNull == null) {
        Result.success(getOrThrow())
    } else {
        Result.failure(exOrNull)
    }
}

// 将自定义Result更改为Kotlin Result
fun <V, E : Throwable> Result<V, E>.toKotlinResult(): kotlin.Result<V> {
    return when (this) {
        is Result.Success -> kotlin.Result.success(value)
        is Result.Failure -> kotlin.Result.failure(error)
    }
}
