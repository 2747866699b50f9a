/*
 * Two cases telling whether a result is a success or a failure.
 */
package com.github.kittinunf.result

internal enum class Kind {
    Success, Failure
}
