/*
 * Launches coroutines that log uncaught exceptions instead of crashing. The three scope overloads
 * differ only in which scope owns the coroutine: a ViewModel's, a LifecycleOwner's, or a new
 * standalone one. Each adds the shared handler plus the chosen dispatcher to the launch context
 * and returns the Job for cancellation.
 */
package com.draledor.stock.coroutine

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.log.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Coroutine {
    companion object {

        /**
         * One handler instance is shared by every launch. It writes the full stack trace through
         * Logger.
         */
        private val exceptionHandler = object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.info("Coroutine", "CoroutineExceptionHandler (${Log.getStackTraceString(exception)})")
            }
        }

        fun scope(
            viewModel: ViewModel,
            dispatcher: CoroutineDispatcher = Dispatchers.Main,
            block: suspend CoroutineScope.() -> Unit
        ): kotlinx.coroutines.Job {
            // plus merges the handler and dispatcher into one context. The coroutine is cancelled
            // when the ViewModel is cleared.
            return viewModel.viewModelScope.launch(exceptionHandler.plus(dispatcher)) {
                block()
            }
        }

        /**
         * Unlike the other overloads, the dispatcher has no default here. The coroutine ends when
         * the owner's lifecycle is destroyed.
         */
        fun scope(
            lifecycleOwner: LifecycleOwner,
            dispatcher: CoroutineDispatcher,
            block: suspend CoroutineScope.() -> Unit
        ): kotlinx.coroutines.Job {
            return lifecycleOwner.lifecycleScope.launch(exceptionHandler.plus(dispatcher)) {
                block()
            }
        }

        fun scope(
            dispatcher: CoroutineDispatcher = Dispatchers.Main,
            block: suspend CoroutineScope.() -> Unit
        ): kotlinx.coroutines.Job {
            // The new scope has no parent, so nothing cancels this coroutine automatically.
            // Callers must keep the returned Job and cancel it themselves.
            return CoroutineScope(dispatcher).launch(exceptionHandler.plus(dispatcher)) {
                block()
            }
        }
    }
}
