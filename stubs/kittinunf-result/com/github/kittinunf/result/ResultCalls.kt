// Stand-in for three members of kittinunf Result (com.github.kittinunf.result) that the code calls in
// a form the served result-jvm 5.2.0 doesn't have: isSuccess and isFailure read as properties, and
// failure() giving the error of a failed result.
package com.github.kittinunf.result

val Result<*, *>.isSuccess: Boolean get() = this is Result.Success

val Result<*, *>.isFailure: Boolean get() = this is Result.Failure

/** The error of a failed result; a successful one has none and throws ClassCastException. */
fun <E : Throwable> Result<*, E>.failure(): E = (this as Result.Failure<E>).error
