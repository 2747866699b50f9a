/*
 * Kotlin helpers that create ViewModels, write LiveData from any thread, run repeating coroutines,
 * and wire network requests to a load-status LiveData. Every createVM overload that takes no
 * custom factory ends up in the top-level createVM, which uses one shared AndroidViewModelFactory.
 * The coroutine path, requestKMP, posts a loading status for the chosen loadType and awaits a
 * Result. On success it switches to Main, derives the no-data and no-more-data flags, posts the
 * follow-up statuses and then calls onResult; on failure it posts an error status and calls
 * onFailed. The Rx paths subscribe observers that forward results to callbacks and set flags on
 * the InitLoadVM.
 */
@file:JvmName("VMExtKt")

package com.draledor.stock.ext

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import callback.ResultObserver
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.dordevo.global.application.HsApplication
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.HttpLoadStatusBadObserver
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.network.rx.MainThreadObservable
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.InitLoadVM.LoadStatus
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built once, when the file is first used, from the application instance; every createVM overload
 * without a custom factory shares it.
 */
private val viewModelFactory = ViewModelProvider.AndroidViewModelFactory(HsApplication.getInstance())

/**
 * The provider returns the instance already kept in this store for the class, or has the shared
 * factory create one; the Fragment, Activity and owner overloads all end here.
 */
fun <T : ViewModel> createVM(
    storeOwner: ViewModelStoreOwner,
    modelClass: Class<T>
): T {
    return viewModelProvider(storeOwner).get(modelClass)
}

/**
 * On the main thread the value is set at once, so observers see it before this returns; from other
 * threads postValue delivers it later on main, and if several posts happen before delivery, only
 * the last one arrives.
 */
fun <T> MutableLiveData<T>.setValueAnyway(t: T?) {
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        value = t
    } else {
        postValue(t)
    }
}

/** The same as [MutableLiveData.setValueAnyway], with the LiveData as the first argument. */
@JvmName("setValueAnywayOf")
fun <T> setValueAnyway(liveData: MutableLiveData<T>, t: T?) = liveData.setValueAnyway(t)

/**
 * Applies block to the current value and stores what it returns; with a null value nothing is
 * stored. Example: value 3 with block { this + 1 } stores 4.
 */
fun <T> MutableLiveData<T>.update(block: T.() -> T) {
    value?.run(block)?.let {
        setValueAnyway(it)
    }
}

/**
 * Equality is checked with equals, so an equal but distinct object is skipped too and observers
 * are not notified again.
 */
fun <T> MutableLiveData<T>.setValueNotSame(t: T) {
    if (value != t) {
        setValueAnyway(t)
    }
}

/**
 * The callback runs on Dispatchers.Default, first at once and then every interval ms, until
 * lifecycleScope is cancelled when the owner is destroyed; the returned Job can stop it sooner.
 */
fun LifecycleOwner.intervalometer(interval: Long, callback: () -> Unit) = lifecycleScope.launch(
    Dispatchers.Default
) {
    while (isActive) {
        callback.invoke()
        delay(interval)
    }
}

/**
 * Same thread rule as setValueAnyway; a null LiveData makes this a no-op, which lets every post
 * helper below accept an optional target.
 */
private fun postStatus(value: InitLoadVM.LoadStatus, loadStatusLD: MutableLiveData<LoadStatus>?) {
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        loadStatusLD?.value = value
    } else loadStatusLD?.postValue(value)
}

/**
 * A new provider is made on each call, but the instance lives in the store, so repeated calls with
 * the same owner get the same ViewModel.
 */
private fun viewModelProvider(storeOwner: ViewModelStoreOwner): ViewModelProvider {
    return ViewModelProvider(storeOwner, viewModelFactory)
}

// region    VMExtKt.kt  协程相关内容，包括协程的Dispatcher。
private fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
/**
 * Resolved on first access and then cached; the getter below only reads the cached dispatcher.
 */
private val defaultDispatcherLazy = lazy { provideDefaultDispatcher() }
private val defaultDispatcher: CoroutineDispatcher
    get() {
        return defaultDispatcherLazy.value
    }

private fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
private val ioDispatcherLazy = lazy { provideIoDispatcher() }
private val ioDispatcher: CoroutineDispatcher
    get() {
        return ioDispatcherLazy.value
    }

private fun provideMainDispatcher(): MainCoroutineDispatcher = Dispatchers.Main
private val mainDispatcherLazy = lazy { provideMainDispatcher() }
private val mainDispatcher: MainCoroutineDispatcher
    get() {
        return mainDispatcherLazy.value
    }

/**
 * Runs on IO. When delayMillis is zero or less, block runs exactly once; otherwise it repeats with
 * that pause until the scope is cancelled. Example: 500 gives call, wait 500 ms, call, and so on.
 */
fun CoroutineScope.launchLoop(delayMillis: Long, block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.IO) {
        if (delayMillis <= 0) block.invoke(this)
        else while (isActive) {
            block.invoke(this)
            delay(delayMillis)
        }
    }

/**
 * Maps loadType to an error status: 0 gives -3, 1 gives 3 with the dialog flag, code and msg, 2
 * gives 7 and 3 gives 10, both with code and msg. Any other loadType posts nothing.
 */
private fun postErrorLoad(
    loadStatusLD: MutableLiveData<LoadStatus>?,
    defaultLoadViewIsDialog: Boolean,
    loadType: Int,
    errorCode: String?,
    errorMsg: String?
) {
    // apply only serves as a null guard; the LiveData is still passed on explicitly.
    loadStatusLD?.apply {
        when (loadType) {
            0 ->
                postStatus(LoadStatus(-3), loadStatusLD)
            1 ->
                postStatus(
                    LoadStatus(
                        3,
                        defaultLoadViewIsDialog,
                        errorCode,
                        errorMsg
                    ),
                    loadStatusLD
                )
            2 ->
                postStatus(
                    LoadStatus(7, errorCode, errorMsg),
                    loadStatusLD
                )
            3 -> {
                postStatus(LoadStatus(10, errorCode, errorMsg), loadStatusLD)
            }
        }
    }
}

/**
 * Loading statuses by loadType: 0 gives -1, 1 gives 1 with the dialog flag, 2 gives 5, 3 gives 8;
 * other values post nothing.
 */
private fun postLoadingState(
    loadStatusLD: MutableLiveData<LoadStatus>?,
    defaultLoadViewIsDialog: Boolean,
    loadType: Int
) {
    loadStatusLD?.apply {
        when (loadType) {
            0 -> postStatus(
                LoadStatus(-1),
                loadStatusLD
            )
            1 -> postStatus(
                LoadStatus(
                    1,
                    defaultLoadViewIsDialog
                ), loadStatusLD
            )
            2 -> postStatus(
                LoadStatus(5),
                loadStatusLD
            )
            3 -> {
                postStatus(LoadStatus(8), loadStatusLD)
            }
        }
    }
}

/**
 * First posts the completion status for the loadType (0 gives -2, 1 gives 2, 2 gives 6, 3 gives
 * 9), then posts follow-ups. Example: loadType 2, isNoData false, isNoMoreData true posts 6, 2,
 * then 11. Off the main thread these back-to-back posts can merge, so observers may receive only
 * the last one.
 */
private fun postNoDataStatus(
    loadStatusLD: MutableLiveData<LoadStatus>?,
    defaultLoadViewIsDialog: Boolean,
    loadType: Int,
    isNoData: Boolean,
    isNoMoreData: Boolean
) {
    loadStatusLD?.apply {
        //根据不同加载类型发射不同状态
        when (loadType) {
            0 -> postStatus(
                LoadStatus(-2),
                loadStatusLD
            )
            1 -> postStatus(
                LoadStatus(
                    2,
                    defaultLoadViewIsDialog
                ), loadStatusLD
            )
            2 -> postStatus(
                LoadStatus(6),
                loadStatusLD
            )
            3 -> postStatus(LoadStatus(9), loadStatusLD)
        }

        // Only loadType 0 stops after one status. Any other value, even one outside 0 to 3,
        // reaches this block, so loadType 5 posts only the follow-ups.
        if (loadType != 0) {
            if (isNoData) {//没有数据
                postStatus(
                    LoadStatus(
                        4,
                        defaultLoadViewIsDialog
                    ), loadStatusLD
                )
            } else {
                //还有数据的状态
                postStatus(
                    LoadStatus(
                        2,
                        defaultLoadViewIsDialog
                    ), loadStatusLD
                )

                // isNoMoreData is read only when there is data; with no data only status 4
                // follows.
                if (isNoMoreData) {
                    //还有数据并且没有更多数据可加载
                    postStatus(LoadStatus(11), loadStatusLD)
                } else {
                    //还有数据并且可加载更多数据
                    postStatus(LoadStatus(12), loadStatusLD)
                }
            }
        }
    }
}

/**
 * isNoMoreData comes from lastDecide when it is given, else it is true only for a List with
 * pageSize > 0 and fewer items than pageSize (pageSize 20 with 7 items gives true; pageSize 0
 * gives false). isNoData is forced false for loadType 3, else it comes from noDataDecide, else
 * from whether a List is empty; a non-list counts as having data. Statuses are posted before
 * onResult runs.
 */
private fun <T> dispatchResult(
    lastDecide: ((T) -> Boolean)?,
    vm: InitLoadVM,
    loadType: Int,
    noDataDecide: ((T) -> Boolean)?,
    loadStatusLD: MutableLiveData<LoadStatus>?,
    defaultLoadViewIsDialog: Boolean,
    onResult: ((T) -> Unit)?,
    pageSize: Int,
    data: T
) {
    //1、判断是否是最后一页数据
    val isNoMoreData = lastDecide?.invoke(data) ?: (data is List<*> && pageSize > 0 && data.size < pageSize)
    //2、判断是否还有数据
    val isNoData = if (loadType == 3) false
    else noDataDecide?.invoke(data) ?: if ((data is List<*>)) data.isEmpty() else false
    //3、发射最新状态
    postNoDataStatus(loadStatusLD, defaultLoadViewIsDialog, loadType, isNoData, isNoMoreData)
    //4、返回最终数据
    onResult?.invoke(data)
}

/**
 * Returns the same instance typed as LiveData; nothing is copied.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

/**
 * Scoped to the fragment's own store, so the instance is not shared with the host activity.
 */
fun <T : ViewModel> Fragment.createVM(modelClass: Class<T>): T {
    return createVM(this as ViewModelStoreOwner, modelClass)
}

/**
 * If the store already holds a ViewModel of this class, that one is returned and customFactory is
 * not used.
 */
fun <T : ViewModel> Fragment.createVM(modelClass: Class<T>, customFactory: ViewModelProvider.Factory): T {
    return ViewModelProvider(
            this,
            customFactory
    ).get(modelClass)
}

/**
 * Scoped to the activity store, so fragments that pass their activity here receive the same
 * instance.
 */
fun <T : ViewModel> FragmentActivity.createVM(modelClass: Class<T>): T {
    return createVM(this as ViewModelStoreOwner, modelClass)
}

/** The ViewModel of this store (a host that embeds a block passes its own store). */
@JvmName("createVMOf")
fun <T : ViewModel> ViewModelStoreOwner.createVM(modelClass: Class<T>): T {
    // Called with two arguments, so it resolves to the top-level createVM and not to itself.
    return createVM(this, modelClass)
}

/**
 * Checks condition on Default before the first delay, so a condition that is already true runs
 * bizFunction without waiting. After that it checks every repeatMillis (1000 by default), then
 * runs bizFunction on Main. If the lifecycle is destroyed first, the scope is cancelled and
 * bizFunction never runs. JvmOverloads gives Java an overload without repeatMillis.
 */
@JvmOverloads
fun Lifecycle.runAfterCondition(
        bizFunction: () -> Unit,
        condition: () -> Boolean,
        repeatMillis: Long = 1000
) = coroutineScope.launch(Dispatchers.Default) {
    while (isActive) {
        if (condition()) break
        delay(repeatMillis)
    }
    withContext(Dispatchers.Main) {
        bizFunction()
    }
}
// endregion


fun <T> InitLoadVM.requestKMP(
        scope: CoroutineScope,
        requestGo: suspend () -> Result<T, HSException>,
        onStart: (Job) -> Unit,
        onResult: ((T) -> Unit)? = null,
        onFailed: ((String, String) -> Unit)? = null,
        loadType: Int = 1,
        pageSize: Int = 0,
        doInBackground: (suspend (T) -> Unit)? = null,
        loadStatusLD: MutableLiveData<LoadStatus>? = loadStatusLiveData,
        lastDecide: ((T) -> Boolean)? = null,
        noDataDecide: ((T) -> Boolean)? = null,
        defaultLoadViewIsDialog: Boolean = false
) {
    // onStart gets the Job as soon as launch returns, so the caller can cancel it. The loading
    // status and the whole failure branch run on the scope's own dispatcher, so onFailed is not
    // forced onto Main.
    onStart(scope.launch {
        //1、上报最新的加载状态
        postLoadingState(
                loadStatusLD,
                defaultLoadViewIsDialog,
                loadType
        )
        //2、请求网络接口
        when (val result = requestGo()) {
            is Result.Success -> {
                val success = result.get()
                //请求成功，则将数据返回到主线程
                withContext(Dispatchers.Main) {
                    // Runs on Main, so postStatus takes the synchronous setValue path and
                    // observers receive every status in order.
                    dispatchResult(
                            lastDecide,
                            this@requestKMP,
                            loadType,
                            noDataDecide,
                            loadStatusLD,
                            defaultLoadViewIsDialog,
                            onResult,
                            pageSize,
                            success
                    )
                    // Runs on Main after onResult, inside the same withContext block; as a suspend
                    // function it can switch dispatchers itself.
                    doInBackground?.invoke(success)
                }
            }
            is Result.Failure -> {
                // The error status is posted before onFailed is called, both with the same code
                // and msg.
                val error=result.error
                // 请求失败，则将错误信息发射给观察者
                postErrorLoad(
                        loadStatusLD,
                        defaultLoadViewIsDialog,
                        loadType,
                        error.code,
                        error.msg
                )
                //3、返回失败信息
                onFailed?.invoke(error.code, error.msg)
            }
        }
    })
}


/**
 * If a scheduler is given, results are observed on it; otherwise the observable is used as it is.
 * Null code or msg reach onFailedCallback as empty strings.
 */
fun <T> MainThreadObservable<Rs<T>>.request(
        scheduler: Scheduler? = null,
        onFailedCallback: ((String, String) -> Unit)? = null,
        onResult: (T) -> Unit,
        onSubscribeCallback: ((Disposable) -> Unit)? = null,
        onFinishedCallback: (() -> Unit)? = null,
        interceptDecide: ((String?) -> Boolean)? = null
) {
    (scheduler?.let { observeOn(it) } ?: this).subscribe(object : ResultObserver<T>() {
        override fun onResult(data: T & Any) {
            onResult.invoke(data)
        }

        override fun onFailed(code: String?, msg: String?) {
            onFailedCallback?.invoke(code ?: "", msg ?: "")
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            d?.let { onSubscribeCallback?.invoke(it) }
        }

        override fun onFinished() {
            super.onFinished()
            onFinishedCallback?.invoke()
        }

        // interceptDecide sees only the code; when it is null the base class decides.
        override fun allowIntercept(code: String?, msg: String?): Boolean {
            return interceptDecide?.invoke(code) ?: super.allowIntercept(code, msg)
        }
    })
}


/**
 * The status LiveData, loadType and dialog flag go to HttpLoadStatusObserver, and onStart forwards
 * the Disposable to onStartCallback.
 */
fun <T> MainThreadObservable<Rs<T>>.requestWithLoadType(
        scheduler: Scheduler?,
        loadStatusLiveData: MutableLiveData<LoadStatus>,
        loadType: Int,
        onFailedCallback: ((String, String) -> Unit)?,
        onResult: ((T) -> Unit),
        onStartCallback: ((Disposable) -> Unit)?,
        defaultLoadViewIsDialog: Boolean
) {
    (scheduler?.let { observeOn(it) } ?: this).subscribe(object :
            HttpLoadStatusObserver<T>(loadStatusLiveData, loadType, defaultLoadViewIsDialog) {
        override fun onResult(data: T & Any) {
            onResult.invoke(data)
        }

        override fun onFailed(code: String?, msg: String?) {
            onFailedCallback?.invoke(code ?: "", msg ?: "")
        }

        override fun onStart(d: Disposable) {
            onStartCallback?.invoke((d))
        }
    })
}

// region 数据网络请求处理

fun <T> InitLoadVM.request(
        api: MainThreadObservable<Rs<T>>?,
        onStart: (Disposable) -> Unit,
        onResultCallback: ((T) -> Unit)? = null,
        onFailed: ((String, String) -> Unit)? = null,
        loadType: Int = 1,
        pageSize: Int = 0,
        filter: (suspend (T) -> T)? = null,
        doInBackground: (suspend (T) -> Unit)? = null,
        lastDecide: ((T) -> Boolean)? = null,
        noDataDecide: ((T) -> Boolean)? = null,
        loadStatusLD: MutableLiveData<InitLoadVM.LoadStatus>? = loadStatusLiveData,
        defaultLoadViewIsDialog: Boolean = false
) {
    // With a null api nothing subscribes, so onStart and the other callbacks are never called.
    api?.subscribeOnMainThread(object :
            HttpLoadStatusObserver<T>(loadStatusLD, loadType, defaultLoadViewIsDialog) {

        // With a filter, filtering runs on Default in viewModelScope and dispatchData follows on
        // Main; without one, dispatchData runs at once. doInBackground always gets the unfiltered
        // data on IO, with no fixed order relative to dispatchData.
        override fun onResult(data: T & Any) {
            if (filter != null) {
                viewModelScope.launch(defaultDispatcher) {
                    val it = filter.invoke(data)
                    withContext(mainDispatcher) {
                        dispatchData(it)
                    }
                }
            } else {
                dispatchData(data)
            }
            doInBackground?.let {
                viewModelScope.launch(ioDispatcher) {
                    it.invoke(data)
                }
            }
        }

        // Same rules as dispatchResult, but the flags are written through setNoMoreData and
        // setNoData, and a flag is left unchanged when no rule applies. Example: pageSize 10 with
        // 10 items calls setNoMoreData(false); a non-list with no lastDecide skips it.
        private fun dispatchData(data: T) {
            when {
                lastDecide != null -> setNoMoreData(lastDecide.invoke(data))
                data is List<*> && pageSize > 0 -> setNoMoreData(data.size < pageSize)
            }
            when {
                // A branch with no effect, so for loadType 3 setNoData is never called.
                loadType == 3 -> ""
                noDataDecide != null -> setNoData(noDataDecide.invoke(data))
                data is List<*> -> setNoData(data.isEmpty())
            }

            onResultCallback?.invoke(data)
        }

        override fun onFailed(code: String?, msg: String?) {
            onFailed?.invoke(code ?: "", msg ?: "")
        }

        override fun onStart(d: Disposable) {
            onStart.invoke(d)
        }
    })
}

/**
 * The BaseBean variant has no pageSize rule and no filter. setNoData is called only when
 * noDataDecide is given and loadType is not 3, and setNoMoreData only when lastDecide is given.
 * doInBackground is launched on IO before the flags are set, so it can run alongside
 * onResultCallback.
 */
fun <T : BaseBean> InitLoadVM.request(
        api: MainThreadObservable<T>?,
        onStart: (Disposable) -> Unit,
        onResultCallback: ((T) -> Unit)?,
        onFailedCallback: ((String, String) -> Unit)?,
        loadType: Int,
        doInBackground: (suspend (T) -> Unit)?,
        lastDecide: ((T) -> Boolean)?,
        noDataDecide: ((T) -> Boolean)?,
        loadStatusLD: MutableLiveData<InitLoadVM.LoadStatus>?,
        defaultLoadViewIsDialog: Boolean
) {
    api?.subscribeOnMainThread(object :
            HttpLoadStatusBadObserver<T>(loadStatusLD, loadType, defaultLoadViewIsDialog) {

        override fun onFailed(code: String?, msg: String?) {
            onFailedCallback?.invoke(code ?: "", msg ?: "")
        }

        override fun onStart(d: Disposable) {
            onStart.invoke(d)
        }

        override fun onResult(data: T) {
            doInBackground?.let {
                viewModelScope.launch(ioDispatcher) {
                    it.invoke(data)
                }
            }
            if (null != noDataDecide && loadType != 3) {
                setNoData(noDataDecide.invoke(data));
            }
            if (null != lastDecide) {
                setNoMoreData(lastDecide.invoke(data))
            }
            onResultCallback?.invoke(data)
        }
    })
}
// endregion
