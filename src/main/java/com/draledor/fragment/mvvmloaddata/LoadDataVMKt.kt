/*
 * Extension helpers for a LoadDataVM that push paged lists into LiveData and run requests through
 * load-status observers. The paging helpers wrap each list in a PagingBean holding a start
 * position and item count, so observers know which range changed. Each request overload builds an
 * anonymous observer that forwards start and failure callbacks, sets the no-more-data and no-data
 * flags from the result, then calls onSuccess. The first overload takes Rs-wrapped responses and
 * the second takes BaseBean results directly.
 */
package com.draledor.fragment.mvvmloaddata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.HttpLoadStatusBadObserver
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.network.rx.MainThreadObservable
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lazily held dispatchers shared by both request overloads: Default for filter, IO for
 * doInBackground, Main for returning to the UI.
 */
private val dispatchersDef: CoroutineDispatcher by lazy { Dispatchers.Default }

private val dispatchersIO: CoroutineDispatcher by lazy { Dispatchers.IO }

private val dispatchersMain: MainCoroutineDispatcher by lazy { Dispatchers.Main }

/**
 *
 * desc : 分页添加数据
 */
fun <T : List<E>, E> MutableLiveData<PagingBean<T>>.addPagingValue(value: T?) {
    if (value != null) {
        val data = this.value
        if (data == null) {
            // The first batch starts at position 0 and counts all of its items.
            this.value = PagingBean(0, value.size, value)
        } else {
            // This is computed before addAll, so it points at the first new slot: for an existing
            // list of 20 and a batch of 10, positionStart is 20 and itemCount is 10.
            data.positionStart = data.value.lastIndex + 1
            data.itemCount = value.size
            (data.value as MutableList<E>).addAll(value)
            // The same instance was changed in place, so assigning it again is what notifies
            // observers.
            this.value = data
        }
    }
}

/**
 *
 * desc : 直接分页赋值
 */
fun <T : List<E>, E> MutableLiveData<PagingBean<T>>.setPagingValue(value: T?) {
    if (value == null) {
        // A null list clears the LiveData instead of making an empty PagingBean.
        this.value = null
    } else {
        this.value = PagingBean(0, value.size, value)
    }
}

/**
 * 多数据结构【code、msg、data】专用
 * 处理结果解释：
 * lastDecide：判断是否是最后一个页
 * noDataDecide：判断是否是没有数据的页
 */
fun <T> LoadDataVM.request(
    api: MainThreadObservable<Rs<T>>?,
    onStart: (Disposable) -> Unit,
    onSuccess: ((T) -> Unit)? = null,
    onFailed: ((String, String) -> Unit)? = null,
    loadType: Int = 1,
    pageSize: Int = 0,
    filter: ((T) -> T)? = null,
    doInBackground: ((T) -> Unit)? = null,
    lastDecide: ((T) -> Boolean)? = null,
    noDataDecide: ((T) -> Boolean)? = null,
    loadStatusLD: MutableLiveData<InitLoadVM.LoadStatus>? = loadStatusLiveData,
    defaultLoadViewIsDialog: Boolean = false,
    mixtureDefaultLoadView: Boolean = false
) {
    // With a null api nothing subscribes and no callback runs.
    api ?: return
    val observer = object :
        HttpLoadStatusObserver<T>(
            loadStatusLD,
            loadType,
            defaultLoadViewIsDialog,
            mixtureDefaultLoadView
        ) {
        override fun onStart(d: Disposable) {
            onStart.invoke(d)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onResult(data: T & Any) {
            if (filter != null) {
                // filter runs on the Default dispatcher, and its output is handled back on Main.
                viewModelScope.launch(dispatchersDef) {
                    val filterData = filter.invoke(data as T)
                    withContext(dispatchersMain) {
                        handleResult(filterData)
                    }
                }
            } else {
                handleResult(data as T)
            }
            // doInBackground is launched separately on IO with the unfiltered data, in no fixed
            // order with the filter path.
            if (doInBackground != null) {
                viewModelScope.launch(dispatchersIO) {
                    doInBackground.invoke(data as T)
                }
            }
        }

        private fun handleResult(data: T) {
            if (lastDecide != null) {
                setNoMoreData(lastDecide.invoke(data))
            } else {
                // Without lastDecide, a List shorter than pageSize marks the last page: pageSize
                // 20 with 15 items sets no more data. A pageSize of 0 skips this check.
                if (data is List<*> && pageSize > 0) {
                    setNoMoreData(data.size < pageSize)
                }
            }
            // When loadType is 3, the no-data flag is left unchanged.
            if (loadType != 3) {
                if (noDataDecide != null) {
                    setNoData(noDataDecide.invoke(data))
                } else {
                    if (data is List<*>) {
                        setNoData(data.isEmpty())
                    }
                }
            }
            onSuccess?.invoke(data)
        }

        override fun onFailed(code: String?, msg: String?) {
            // Null code or msg reach the callback as empty strings.
            onFailed?.invoke(code.orEmpty(), msg.orEmpty())
        }
    }
    api.subscribeOnMainThread(observer)
}

/**
 * 单数据结构且有code、msg数据专用
 */
fun <T : BaseBean> LoadDataVM.request(
    api: MainThreadObservable<T>?,
    onStart: (Disposable) -> Unit,
    onSuccess: ((T) -> Unit)? = null,
    onFailed: ((String, String) -> Unit)? = null,
    loadType: Int = 1,
    doInBackground: ((T) -> Unit)? = null,
    lastDecide: ((T) -> Boolean)? = null,
    noDataDecide: ((T) -> Boolean)? = null,
    loadStatusLD: MutableLiveData<InitLoadVM.LoadStatus>? = loadStatusLiveData,
    defaultLoadViewIsDialog: Boolean = false,
    mixtureDefaultLoadView: Boolean = false
) {
    api ?: return
    val observer = object :
        HttpLoadStatusBadObserver<T>(
            loadStatusLD,
            loadType,
            defaultLoadViewIsDialog,
            mixtureDefaultLoadView
        ) {
        override fun onStart(d: Disposable) {
            onStart.invoke(d)
        }

        // Unlike the Rs overload, this one has no filter and no List or pageSize fallback, so each
        // flag is set only when its decider is given.
        override fun onResult(data: T) {
            if (doInBackground != null) {
                viewModelScope.launch(dispatchersIO) {
                    doInBackground.invoke(data)
                }
            }
            if (noDataDecide != null) {
                if (loadType != 3) {
                    setNoData(noDataDecide.invoke(data))
                }
            }
            if (lastDecide != null) {
                setNoMoreData(lastDecide.invoke(data))
            }
            onSuccess?.invoke(data)
        }

        override fun onFailed(code: String?, msg: String?) {
            onFailed?.invoke(code.orEmpty(), msg.orEmpty())
        }
    }
    api.subscribeOnMainThread(observer)
}
