/*
 * Lazily builds one shared context, a SupervisorJob plus a GlobalExceptionHandler2, and a global
 * scope on that context with Dispatchers.IO. The first read of globalScope or
 * globalSupervisorHandlerJob creates them. The global launchers start children of that one
 * supervisor job, so a failing coroutine does not cancel its siblings. Each launcher wraps its
 * block in a catch that prints the stack trace. The lifecycle helpers launch in the owner's
 * lifecycleScope instead, so they end on destroy, and some restart their block through
 * repeatOnLifecycle.
 */
@file:JvmName("ScopeConfigKt")

package com.draledor.stock.coroutine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.draledor.fragment.BaseFragment
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmOverloads
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 协程扩展，简化使用，缩短创建代码
 */


//不会中断
private val supervisorContext : Lazy<CoroutineContext> = lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
    createSupervisorContext()
}
private val exceptionHandlerLazy: Lazy<CoroutineExceptionHandler> = lazy {
    createExceptionHandler()
}
private val globalScopeLazy: Lazy<CoroutineScope> = lazy (LazyThreadSafetyMode.SYNCHRONIZED) { createGlobalScope() }
private fun createGlobalScope(): CoroutineScope {
    return CoroutineScope(createDefaultContext())
}

private fun createExceptionHandler(): CoroutineExceptionHandler = GlobalExceptionHandler2(CoroutineExceptionHandler)
/**
 * The global scope and every launch without a dispatcher use this: the shared supervisor context
 * plus IO.
 */
private fun createDefaultContext() = globalSupervisorHandlerJob + Dispatchers.IO
private fun createSupervisorContext() = SupervisorJob()+ getExceptionHandler()

/**
 * A non-null dispatchers is added after the shared supervisor context, so its elements win; for
 * example, globalLaunch(Dispatchers.Main) runs on Main under the shared SupervisorJob, while null
 * gives IO.
 */
fun globalLaunch(
    dispatchers: CoroutineContext?=null,
    block:suspend CoroutineScope.() -> Unit
) = globalScope.launch(dispatchers?.let { globalSupervisorHandlerJob + it } ?: createDefaultContext()) {
    try {
        block()
    }catch (e:Throwable){
        println("------------全局协程异常捕获--------------")
        e.printStackTrace()
    }

}

/**
 *  指定回调线程
 *  block：执行的异步方法
 *  onSuccess ：执行完成回调
 *  onError：异常捕获
 */
fun <T> globalLaunchResult(
    block: suspend CoroutineScope.() -> T,
    onSuccess: ((T) -> Unit)?,
    onError: ((Throwable) -> Unit)?
) = globalScope.launch(createDefaultContext()) {
  // block runs on IO, and onSuccess runs inside the same try, so an exception thrown by onSuccess
  // also lands in onError.
  try {
      val result = block()
      onSuccess?.let {
          withContext(Dispatchers.Main){
              it(result)
          }
      }
  }catch (e:Throwable){
      // onError runs on Main before the trace is printed; if onError throws, the print is skipped
      // and the exception leaves the coroutine for the context's exception handler.
      onError?.let {
          withContext(Dispatchers.Main){
              it(e)
          }
      }
      println("------------全局协程异常捕获--------------")
      e.printStackTrace()

  }
}


/**
 * Same catch-and-print wrapper as globalLaunch, but always on Dispatchers.Main under the shared
 * SupervisorJob.
 */
fun launchOnUI(
    block:suspend CoroutineScope.() -> Unit
)=globalScope.launch(globalSupervisorHandlerJob+Dispatchers.Main) {
    try {

        block()
    }catch (e:Throwable){
        println("------------全局协程异常捕获--------------")
        e.printStackTrace()
    }
}


val globalScope : CoroutineScope
    get() = globalScopeLazy.value

val globalSupervisorHandlerJob: CoroutineContext
    get() = supervisorContext.value

private fun getExceptionHandler()=exceptionHandlerLazy.value

    /**
     * The outer launch stays suspended until the owner is destroyed; block starts each time the
     * lifecycle reaches state and is cancelled when it drops below it.
     */
    fun LifecycleOwner.launchRepeatOnLifecycle(
        state: Lifecycle.State,
        block: suspend CoroutineScope.() -> Unit,
    ) = lifecycleScope.launch {
        repeatOnLifecycle(state, block)
    }

// 采用lambda收集事件
fun <T> LifecycleOwner.launchRepeatOnLifecycleForJava(
    state: Lifecycle.State,
    stateFlow: SharedFlow<T>,
    callback: (T) -> Unit,
) {
    // Each return to state starts a fresh collect, so a SharedFlow with replay delivers its
    // replayed values to callback again.
    lifecycleScope.launch {
        repeatOnLifecycle(state){
            stateFlow.collect { callback(it) }
        }
    }
}



/**
 * BaseFragment使用的协程方法
 * 自动切换主线程回调展示
 */
@JvmOverloads
fun <T>BaseFragment.lifecycleLaunch(block:suspend CoroutineScope.()->T,
                                    onSuccess:((T)->Unit)?=null,
                                    onError: ((Throwable) -> Unit)?=null) = lifecycleScope.launch(getExceptionHandler()+Dispatchers.IO) {
    // block runs on IO; the switch to Main happens even when onSuccess is null, and an exception
    // from onSuccess reaches onError just like one from block.
    try {
        val result= block()
        withContext(Dispatchers.Main){
            onSuccess?.invoke(result)
        }
    }catch (e:Throwable){
        withContext(Dispatchers.Main){
            onError?.invoke(e)
        }
        println("------------BaseActivity异常捕获--------------\n${e.stackTraceToString()}")
        e.printStackTrace()
    }
}


/**
 * BaseActivity使用的协程
 *
 * 不指定线程，默认在主线程
 */
@JvmOverloads
fun FragmentActivity.lifecycleScopeLaunch(
    dispatchers: CoroutineDispatcher?=null,
    block: suspend CoroutineScope.() -> Unit )= lifecycleScope.launch(dispatchers?.let { getExceptionHandler()+it }?: (getExceptionHandler()+Dispatchers.Main)){
    try {
        block()
    }
    catch (e:Throwable){
        println("------------BaseActivity异常捕获--------------\n${e.stackTraceToString()}")
        e.printStackTrace()
    }
}

/**
 * 同BaseActivity
 */
@JvmOverloads
fun Fragment.lifecycleScopeLaunch(dispatchers: CoroutineDispatcher?=null, block: suspend CoroutineScope.() -> Unit
)=lifecycleScope.launch(dispatchers?.let { getExceptionHandler()+it }?:(getExceptionHandler()+Dispatchers.Main)){
    // Runs in the Fragment's own lifecycleScope, which ends when the fragment is destroyed rather
    // than its view.
    try {
        block()
    }catch (e:Throwable){
        println("------------BaseFragment异常捕获--------------\n${e.stackTraceToString()}")
        e.printStackTrace()
    }
}

//生命周期扩展 避免重复采集

fun <T> LifecycleOwner.repeatOnLifecycleFilterDuplicates(flow: Flow<T>, state: Lifecycle.State = Lifecycle.State.STARTED, block:suspend CoroutineScope.(T) ->Unit){
    lifecycleScope.launch {
        // Declared outside repeatOnLifecycle so it survives restarts: after a stop and start, a
        // value equal to the last delivered one is skipped.
        var lastValue:Any?=null
        lifecycle.repeatOnLifecycle(state){
            flow.collect{
                // Null is always delivered and resets lastValue, so emissions 1, 1, null, 1 reach
                // block as 1, null, 1; non-null values are compared with equals.
                if (it!=null){
                    if (lastValue==it) return@collect
                    lastValue=it
                    block(it)
                }else{
                    lastValue=it
                    block(it)
                }
            }
        }
    }
}

/** Launches the block in the global scope (see globalLaunch). */
fun launchInScope(block: suspend CoroutineScope.() -> Unit) = globalLaunch(block = block)

/** Collects the flow in this owner's lifecycleScope, so collection ends when the owner is destroyed. */
fun <T> LifecycleOwner.collectInScope(flow: Flow<T>, block: suspend (T) -> Unit) =
    lifecycleScope.launch { flow.collect { block(it) } }

/** Kotlin callers write the file's Java name, ScopeConfig.x: these hand on to the members above. */
object ScopeConfig {
    /**
     * Fully qualified, since a bare globalScope here would resolve to this property itself.
     */
    val globalScope: CoroutineScope
        get() = com.draledor.stock.coroutine.globalScope

    /**
     * Renamed on the JVM because this property's getter already takes the name getGlobalScope().
     */
    @JvmName("globalScopeOf")
    fun getGlobalScope(): CoroutineScope = com.draledor.stock.coroutine.globalScope

    fun launchInScope(block: suspend CoroutineScope.() -> Unit) = com.draledor.stock.coroutine.launchInScope(block)

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) = com.draledor.stock.coroutine.launchOnUI(block)

    /**
     * These default parameters have no JvmOverloads, so Java callers must pass every argument.
     */
    fun lifecycleScopeLaunch(activity: FragmentActivity, dispatchers: CoroutineDispatcher? = null, block: suspend CoroutineScope.() -> Unit) =
        activity.lifecycleScopeLaunch(dispatchers, block)

    fun lifecycleScopeLaunch(fragment: Fragment, dispatchers: CoroutineDispatcher? = null, block: suspend CoroutineScope.() -> Unit) =
        fragment.lifecycleScopeLaunch(dispatchers, block)

    fun globalLaunch(dispatchers: CoroutineContext? = null, block: suspend CoroutineScope.() -> Unit) =
        com.draledor.stock.coroutine.globalLaunch(dispatchers, block)

    /**
     * Resolves to this object's globalLaunch, so the block runs on IO under the shared
     * SupervisorJob.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) = globalLaunch(block = block)

    fun launchRepeatOnLifecycle(owner: LifecycleOwner, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        owner.launchRepeatOnLifecycle(state, block)
}
