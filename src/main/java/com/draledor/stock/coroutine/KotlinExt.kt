/*
 * Turns callback-based MainThreadObservable requests into coroutine code. The suspend convert
 * functions subscribe once and resume with the first reported result: the convertOf variants
 * return null on failure, and the convert variants throw NetworkFailedException. The launch
 * overloads start a job through Coroutine.scope and collect a callbackFlow built by the
 * scope-taking launch, passing each ApiResult and the job's scope to block. In that flow a cached
 * result is emitted and the flow stays open, while a network result or network failure closes it.
 * Failures reach the optional catch callback through the flow's catch operator.
 */
package com.draledor.stock.coroutine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.log.Logger
import callback.BaseBeanObserver
import callback.ResultObserver
import api.ApiResult
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.coroutine.exception.NetworkFailedException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Log tag shared by every Logger.info call below, so all messages from these bridges can be
 * filtered together.
 */
private const val TAG = "KotlinExt"

/**
 * 简化次数据转换。若dataBean => 协程版
 */
suspend fun <T : BaseBean> MainThreadObservable<T>.badConvertOf(): T? =
    suspendCancellableCoroutine { // cancellable 接口是可取消的
        // Suspends until the observer reports. A failure resumes with null, so the caller sees a
        // failed request only as a null return.
        subscribeDirect(object : BaseBeanObserver<T>() {
            override fun onFailed(code: String?, msg: String?) {
                // super.onFailed runs before the coroutine resumes, so the base observer's own
                // failure handling still happens first.
                super.onFailed(code, msg)
                Logger.info(TAG, "dataConvert onFailed: code($code) - msg($msg)")
                it.resume(null)
            }

            override fun onResult(data: T) {
                Logger.info(TAG, "dataConvert onResult: date($data)")
                it.resume(data)
            }
        })
    }

/**
 * 简化数据转换。data => 协程版
 */
suspend fun <T : Any> MainThreadObservable<Rs<T>>.convert(): T? =
    suspendCancellableCoroutine { // cancellable 接口是可取消的
        subscribeDirect(object : ResultObserver<T>() {
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                Logger.info(TAG, "dataConvert onFailed: code($code) - msg($msg)")
                // Unlike convertOf, the failure is thrown out of the suspend call as
                // NetworkFailedException carrying code and msg. Callers must catch it or let their
                // coroutine fail.
                it.resumeWithException(NetworkFailedException(code, msg))
            }

            override fun onResult(data: T) {
                Logger.info(TAG, "dataConvert onResult: date($data)")
                it.resume(data)
            }
        })
    }

/**
 * 简化数据转换。data => 协程版
 */
suspend fun <T : Any> MainThreadObservable<Rs<T>>.convertOf(): T? =
    suspendCancellableCoroutine { // cancellable 接口是可取消的
        subscribeDirect(object : ResultObserver<T>() {
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                Logger.info(TAG, "dataConvert onFailed: code($code) - msg($msg)")
                // A failure becomes a null result, the same as badConvertOf does for BaseBean
                // responses.
                it.resume(null)
            }

            override fun onResult(data: T) {
                Logger.info(TAG, "dataConvert onResult: date($data)")
                it.resume(data)
            }
        })
    }

/** The same conversion called with the observable as its argument, as most callers write it. */
@JvmName("convertOfArgument")
suspend fun <T : Any> convertOf(observable: MainThreadObservable<Rs<T>>): T? = observable.convertOf()

/**
 * 普通 协程版
 */
@JvmName("convertOfOld")
suspend fun <T : BaseBean> MainThreadObservable<T>.convertOf(): T? =
    suspendCancellableCoroutine {
        // Both convertOf extensions have the same JVM signature after generic erasure, so the
        // JvmName annotations keep the generated methods distinct. This variant returns null on
        // failure.
        subscribeDirect(object : BaseBeanObserver<T>() {
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                Logger.info(TAG, "dataConvertOld onFailed: code($code) - msg($msg)")
                it.resume(null)
            }

            override fun onResult(data: T) {
                Logger.info(TAG, "dataConvertOld onResult: date($data)")
                it.resume(data)
            }
        })
    }

/**
 * 普通 协程版
 */
@JvmName("convertOld")
suspend fun <T : BaseBean> MainThreadObservable<T>.convert(): T? =
    suspendCancellableCoroutine { // cancellable 接口是可取消的
        // A BaseBean counterpart of convert: a failure is thrown as NetworkFailedException instead
        // of returning null, and convertOld keeps its JVM name apart from the Rs convert.
        subscribeDirect(object : BaseBeanObserver<T>() {
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                Logger.info(TAG, "dataConvertOld onFailed: code($code) - msg($msg)")
                it.resumeWithException(NetworkFailedException(code, msg))
            }

            override fun onResult(data: T) {
                Logger.info(TAG, "dataConvertOld onResult: date($data)")
                it.resume(data)
            }
        })
    }

/**
 * 网络请求响应结果监听。data带带Response
 * @param T data数据
 *
 * @param block 请求结果封装，[suspend (ApiResult<T>, CoroutineScope) -> Unit]
 * 思考？？？ ApiResult有必要？意义何在
 */
inline fun <T : Any> MainThreadObservable<Rs<T>>.launch(
    noinline block: suspend (ApiResult<T>, CoroutineScope) -> Unit,
    noinline catch: (suspend (NetworkFailedException, CoroutineScope) -> Unit)? = null
) = launch(Dispatchers.Main, block, catch)

/**
 * 网络请求响应结果监听。data带带Response
 * @param T data数据

 * @param dispatcher 协程调度器
 * @param block 请求结果封装，[suspend (ApiResult<T>, CoroutineScope) -> Unit]
 * 思考？？？ ApiResult有必要？意义何在
 */
fun <T : Any> MainThreadObservable<Rs<T>>.launch(
    dispatcher: CoroutineDispatcher,
    block: suspend (ApiResult<T>, CoroutineScope) -> Unit,
    catch: (suspend (NetworkFailedException, CoroutineScope) -> Unit)?
): Job {

    // 生成一个协程任务
    return Coroutine.scope(dispatcher) {

        // 生成一个 Flow 流
        val flow = launch(coroutineScope = this, catch)
        // 把 Flow 流编写协程
        flow.collect { block(it, this) }
    }
}


/**
 * Same as the dispatcher overload below, with the dispatcher fixed to Dispatchers.Main and catch
 * defaulting to null.
 */
inline fun <T : Any> MainThreadObservable<Rs<T>>.launch(
    lifecycleOwner: LifecycleOwner,
    noinline block: suspend (ApiResult<T>, CoroutineScope) -> Unit,
    noinline catch: (suspend (NetworkFailedException, CoroutineScope) -> Unit)? = null
) = launch(lifecycleOwner, Dispatchers.Main, block, catch)

/**
 * 网络请求响应结果监听。data带带Response
 * @param T data数据
 *
 * @param lifecycleOwner 生命周期管理器
 * @param dispatcher 协程调度器
 * @param block 请求结果封装，[suspend (ApiResult<T>, CoroutineScope) -> Unit]
 * 思考？？？ ApiResult有必要？意义何在
 */
fun <T : Any> MainThreadObservable<Rs<T>>.launch(
    lifecycleOwner: LifecycleOwner,
    dispatcher: CoroutineDispatcher,
    block: suspend (ApiResult<T>, CoroutineScope) -> Unit,
    catch: (suspend (NetworkFailedException, CoroutineScope) -> Unit)?
): Job {

    // 生成一个协程任务
    return Coroutine.scope(lifecycleOwner, dispatcher) {
        // The flow gets this same scope, so the catch callback receives the scope that block also
        // receives.
        val flow = launch(this, catch)
        // Example: a cached result followed by a network success calls block twice, first with
        // isFromCache true and then with false. collect then returns because the network result
        // closed the channel.
        flow.collect { block(it, this) }
    }

}

/**
 * Defaults to Dispatchers.Main and no catch callback; the job comes from
 * Coroutine.scope(viewModel, dispatcher).
 */
inline fun <T : Any> MainThreadObservable<Rs<T>>.launch(
    viewModel: ViewModel,
    noinline block: suspend (ApiResult<T>, CoroutineScope) -> Unit,
    noinline catch: (suspend (NetworkFailedException, CoroutineScope) -> Unit)? = null
) = launch(viewModel, Dispatchers.Main, block, catch)

/**
 * 网络请求响应结果监听。data带带Response
 * @param T data数据
 *
 * @param viewModel ViewModel管理器
 * @param dispatcher 协程调度器
 * @param block 请求结果封装，[suspend (ApiResult<T>, CoroutineScope) -> Unit]
 * 思考？？？ ApiResult有必要？意义何在
 */
fun <T : Any> MainThreadObservable<Rs<T>>.launch(
    viewModel: ViewModel,
    dispatcher: CoroutineDispatcher,
    block: suspend (ApiResult<T>, CoroutineScope) -> Unit,
    catch: (suspend (NetworkFailedException, CoroutineScope) -> Unit)?
): Job {
    // 生成一个协程任务
    return Coroutine.scope(viewModel, dispatcher) {
        // Builds the flow on this scope so block and catch share it.
        val flow = launch(this, catch)
        // Suspends until a network result or failure closes the flow, calling block once per
        // emitted ApiResult.
        flow.collect { block(it, this) }
    }

}


/**
 * 生成一个 Flow 流
 * @param T data数据
 */
fun <T : Any> MainThreadObservable<Rs<T>>.launch(
    coroutineScope: CoroutineScope,
    catch: (suspend (NetworkFailedException, CoroutineScope) -> Unit)?
): Flow<ApiResult<T>> = callbackFlow<ApiResult<T>> {

    // 自定义 监听器 。
    // 把监听的数据发射到 Flow 中，通过这样的方法，我们可以把观察 改成 监听
    val listener = object : ResultObserver<T>() {

        // 请求失败
        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            Logger.info(TAG, "launch onFailed: code($code) - msg($msg) - isFromCache(${isFromCache()})")
            // A failure served from cache is only logged. The channel stays open and waits for the
            // network outcome.
            if (isFromCache()) { // 缓存数据，走过滤，不做其他操作
            } else {
                // 向外界发出流数据关闭的通知，不在传递流数据（收集流程关闭）
                this@callbackFlow.close(NetworkFailedException(code = code, msg = msg))
            }
        }

        // 请求成功
        override fun onResult(data: T) {
            // Read once, so the log line and the decision to close use the same value.
            val isCache = isFromCache()
            Logger.info(TAG, "launch onResult: data($data) - isFromCache($isCache)")

            // 将流数据发射给收集器
            this@callbackFlow.trySend(ApiResult(data, isFromCache())).isSuccess
            // 网络数据到达后关闭流，收集结束
            if (!isCache) this@callbackFlow.close()
        }
    }
    // The subscription starts only after the listener is built, so every callback feeds this
    // channel.
    subscribeDirect(listener)

    // Keeps the callbackFlow running until the channel is closed or the collector is cancelled,
    // then cancels the listener. A network success or failure closes the channel, so collect
    // returns once the network result has been handled.
    awaitClose { listener.cancel() }
}.catch { e ->
    // 这种是收集器的前一个节点
    Logger.info(TAG, "launch catch: $e")
    // Any other exception, or a NetworkFailedException when catch is null, is only logged. Nothing
    // is rethrown, so the flow completes normally and collect returns without throwing.
    if (catch != null && e is NetworkFailedException) {
        catch.invoke(e, coroutineScope)
    }

}
