/*
 * Coroutine exception handler that prints an uncaught exception's stack trace to standard output
 * and to the error stream.
 */
package com.draledor.stock.coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Callers pass the CoroutineExceptionHandler companion as key.
 */
class GlobalExceptionHandler2(key: CoroutineExceptionHandler.Key): CoroutineExceptionHandler,AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        println("------------全局协程异常捕获--------------\n${exception.stackTraceToString()}")
        exception.printStackTrace()
    }
}
