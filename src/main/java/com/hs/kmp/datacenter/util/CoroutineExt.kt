/*
 * Lazily builds one shared coroutine scope on Dispatchers.IO whose context holds a single
 * SupervisorJob and a logging exception handler. Work launched through globalLaunch runs as a
 * child of that same supervisor, so one failing coroutine does not cancel its siblings. Callers
 * may swap in another dispatcher or context element.
 */
package com.hs.kmp.datacenter.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private val supervisorContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createSupervisorContext() }

@get:JvmName("exceptionHandlerLazy") private val exceptionHandler by lazy { createExceptionHandler() }
@get:JvmName("globalScopeLazy") val globalScope by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createGlobalScope() }

private fun createDefaultContext(): CoroutineContext {
    return getGlobalSupervisorHandlerJob() + Dispatchers.IO
}

private fun getExceptionHandler(): CoroutineExceptionHandler {
    return exceptionHandler
}

private fun createExceptionHandler(): CoroutineExceptionHandler {
    return GlobalExceptionHandler2(CoroutineExceptionHandler)
}

fun globalLaunch(
    dispatchers: CoroutineContext? = null,
    block: suspend CoroutineScope.() -> Unit,
    `catch`: (suspend (Throwable, CoroutineScope) -> Unit)? = null,
): Job {
    // A caller context is added after the supervisor job, so any Job or handler it carries
    // replaces the shared one for that launch.
    val context = if (dispatchers != null) {
        getGlobalSupervisorHandlerJob() + dispatchers
    } else {
        createDefaultContext()
    }

    return getGlobalScope().launch(context) {
        try {
            block()
        } catch (e: Throwable) {
            `catch`?.invoke(e, this)
            e.printStackTrace()
        }
    }
}

fun getGlobalScope(): CoroutineScope {
    return globalScope
}

fun getGlobalSupervisorHandlerJob(): CoroutineContext {
    return supervisorContext
}

private fun createGlobalScope(): CoroutineScope {
    return CoroutineScope(createDefaultContext())
}

private fun createSupervisorContext(): CoroutineContext {
    return SupervisorJob() + getExceptionHandler()
}
