/*
 * Runs view-model work in a coroutine scope that is created on first use when none is passed in.
 * launch, getScope and observeState all use that scope; if it is still null, they first build one
 * on Dispatchers.IO with a SupervisorJob. observeState collects a Flow and calls the callback for
 * each value inside withMainContext. cancel calls remove, then cancels the scope and clears it, so
 * a later launch starts from a fresh scope.
 */
package com.hs.kmp.biz.common

import co.touchlab.skie.configuration.annotations.FlowInterop
import com.hs.kmp.baselib.logger.HSKLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

open class CommonVM @JvmOverloads constructor(private var scope: CoroutineScope? = null) :
    LogicInterface {


    /**
     * 在持有的 scope 中启动一个协程，未指定 dispatcher 时使用 scope 自身的调度器（新建的 scope 为 IO）
     */
    protected fun launch(
        dispatcher: CoroutineDispatcher? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job? {
        // The SupervisorJob keeps one failing child coroutine from cancelling the other coroutines
        // in the same scope.
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            HSKLog.d("KMP", "创建新的协程 $scope")
        }
        return if (dispatcher == null) {
            scope?.launch(block = block)
        } else {
            scope?.launch(dispatcher, block = block)
        }


    }

    /** launch with the scope's own dispatcher. */
    protected fun launchWithDefaults(block: suspend CoroutineScope.() -> Unit): Job? = launch(block = block)

    override fun notifyViewThrowable(error: Throwable) {
        HSKLog.i("CommonVM", "notifyViewThrowable error: $error")
    }

    protected fun getScope(): CoroutineScope? {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        }
        return scope
    }

    @FlowInterop.Disabled
    fun <T> observeState(t: Flow<T>, callback: (T) -> Unit): Job? {
        return launch {
            t.collect {
                withMainContext {
                    callback( it)
                }
            }
        }

    }

    /**
     * 取消当前持有的 scope（如果存在）
     */
    open fun cancel() {
        remove()
        HSKLog.d("KMP", "取消协程 $scope")
        try {
            scope?.cancel()
            // Clearing the field makes the next launch or getScope build a new scope instead of
            // reusing a cancelled one, in which new coroutines would not run.
            scope = null
        } catch (error: Throwable) {
            HSKLog.e("KMP", "取消协程失败 ${error.stackTraceToString()}")
        }

    }
}
