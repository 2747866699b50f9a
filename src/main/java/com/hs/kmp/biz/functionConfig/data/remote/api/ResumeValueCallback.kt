/*
 * Resumes the continuation with the value it is given, cast unchecked to T, just as
 * ResumeResultCallback does for results.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal fun interface ResumeValueCallback : (Any?) -> Unit

@Suppress("UNCHECKED_CAST")
internal fun <T> CancellableContinuation<T>.ResumeValueCallback(): ResumeValueCallback = ResumeValueCallback {
    resume(it as T)
}
