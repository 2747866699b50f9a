/*
 * Resumes the continuation with whatever result the callback receives, cast unchecked to the
 * continuation's type T.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal fun interface ResumeResultCallback : (Any?) -> Unit

@Suppress("UNCHECKED_CAST")
internal fun <T> CancellableContinuation<T>.ResumeResultCallback(): ResumeResultCallback = ResumeResultCallback {
    resume(it as T)
}
