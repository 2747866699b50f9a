/*
 * Base list fragment that loads a first page, loads more on demand and periodically refreshes the
 * rows on screen, sending all three through requestPage with request type 0, 2 or 1. useCoroutines
 * and useRsObservable pick the path: either a suspend call whose result is posted to the view
 * model, or an observable the view model subscribes to. Each result comes back as a wrapper on the
 * model's LiveData, which onViewCreated dispatches by type to overridable success and failure
 * hooks. The loading flag is set when a first load or load-more starts and cleared when its
 * wrapper arrives, so timed refreshes do not overlap them.
 */
package com.draledor.stock.ui.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.draledor.base.view.IView
import com.draledor.common.domain.Rs
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.tool.getExtCode
import exception.RequestAbortedException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import base.presenter.Presenter
import app.log.Logger

/**
 *  包括了分页加载,自动获取数据等功能
 */
@Suppress("UNUSED", "UNCHECKED_CAST")
abstract class AdvanceRecyclerFragment<Domain, V> : RecyclerLoadFragment<V, Presenter<IView>>() {
    /**
     * True while a first load or load-more is outstanding; onLoadingTimeout skips the timed
     * refresh while it is set.
     */
    private var loading = false
    /**
     * The single coroutine request in flight; a requestPage call of any type cancels it first.
     */
    private var requestJob: Job? = null
    private val modelLazy: Lazy<AdvanceViewModel<Domain>> = lazy { createViewModel() }

    protected open fun useRsObservable(): Boolean {
        return true
    }

    protected open fun useCoroutines(): Boolean {
        return false
    }

    protected open fun onLoadMoreFailed(code: String?, msg: String?) {
    }

    /**
     * The default hooks act only when Domain is a List; for any other Domain a subclass has to
     * override them, or the result is dropped.
     */
    protected open fun onLoadMoreData(data: Domain?) {
        if (data is List<*>) {
            appendLoadMoreData(data as List<V>)
        }
    }

    protected open fun onRequestFailed(code: String?, msg: String?) {
        if (isDataEmpty) {
            showError()
        }
    }

    protected open fun onRequestData(data: Domain?) {
        if (data is List<*>) {
            onDataLoaded(data as List<V>)
        }
    }

    protected open fun onRequestError(code: String?, msg: String?) {
    }

    protected open fun onRefreshData(data: Domain?) {
        if (data is List<*>) {
            replaceVisibleData(data as List<V>)
        }
    }

    /**
     * Used only when useCoroutines is true. A null return is reported as a failure of that request
     * type, and a thrown RequestAbortedException ends the request with no callback.
     */
    @Throws(RequestAbortedException::class)
    protected open suspend fun realRequestSuspend(
        offset: Int,
        limit: Int,
        requestType: Int
    ): Domain? {
        return null
    }

    /**
     *@param requestType 0: initial load, 1: timed refresh of the visible items, 2: load more
     */
    protected open fun requestPage(offset: Int, limit: Int, requestType: Int) {
        if (useCoroutines()) {
            // Because any type cancels the previous job, a load-more started during a timed
            // refresh discards the refresh result.
            requestJob?.cancel();
            requestJob = lifecycleScope.launch {
                try {
                    val response = realRequestSuspend(offset, limit, requestType)
                    // A job cancelled while suspended posts nothing, so a superseded request
                    // cannot overwrite newer data.
                    if (!isActive) return@launch
                    if (response == null) {
                        model.postError(requestType, "-100", "The interface exception");
                    } else {
                        model.postData(requestType, response)
                    }
                } catch (e: RequestAbortedException) {
                    Logger.debug("AdvanceRecyclerFragment", "realRequest IgnoreException: ${e.message}",)
                } catch (e: Exception) {
                    if (!isActive) return@launch
                    model.postError(requestType, e.getExtCode(), e.message);
                }
            }
            return
        }
        // On the observable paths, a null observable from the factory means nothing is subscribed
        // and no wrapper arrives for this request.
        if (useRsObservable()) {
            var observable = createHsObservable(offset, limit);
            if (observable != null) model.observe(observable, requestType);
        } else {
            var observable = createHsBadObservable(offset, limit);
            if (observable != null) model.observeBad(observable, requestType);
        }
    }

    protected open fun createHsBadObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<Domain>? {
        return null
    }

    protected open fun createHsObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<Rs<Domain>>? {
        return null
    }

    fun setLoading(needStopTimer: Boolean) {
        loading = needStopTimer
    }

    protected open fun createViewModel(): AdvanceViewModel<Domain> {
        // NewInstanceFactory instantiates the class directly instead of taking it from a
        // ViewModelStore, so this model belongs to this fragment object alone.
        return ViewModelProvider.NewInstanceFactory()
            .create(AdvanceViewModel::class.java) as AdvanceViewModel<Domain>
    }

    protected val model: AdvanceViewModel<Domain>
        get() = modelLazy.value

    override fun onLoadMore() {
        loading = true
        requestPage(lastPageStart, preloadThreshold, 2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered per view lifecycle, and LiveData replays its latest value to
        // a new observer, so a recreated view receives the last wrapper again.
        model.modelWrappers.observe(viewLifecycleOwner) { wrapper ->
            when (wrapper.observerType) {
                1 -> { //定时刷新可见数据的回调
                    // In all three branches, a wrapper with null data is treated as a failure.
                    if (wrapper.data != null) {
                        onRefreshData(wrapper.data)
                    } else {
                        onRequestError(wrapper.code, wrapper.message)
                    }
                }

                2 -> { //loadMoreCallback，分页加载的回调
                    if (wrapper.data != null) {
                        onLoadMoreData(wrapper.data)
                    } else {
                        onLoadMoreFailed(wrapper.code, wrapper.message)
                        if (loadMoreContainer != null) {
                            loadMoreContainer?.loadMoreError(
                                TextFormatUtils.parseIntOrZero(wrapper.code), wrapper.message
                            )
                        }
                    }
                    // Cleared on both success and failure so the timed refresh can run again.
                    loading = false
                }
                else -> {
                    if (wrapper.data != null) {
                        onRequestData(wrapper.data)
                    } else {
                        onRequestFailed(wrapper.code, wrapper.message)
                    }
                    ptrLayout?.refreshComplete()
                    loading = false
                }
            }
        }
    }

    override fun onLoadingTimeout() {
        if (loading || isScrolling()) {
            return
        }
        // nothing counted yet, fall back to 20 items
        if (visibleCount == 0) {
            visibleCount = 20
        }
        // Example: with first visible index 40 and no count yet, this requests 20 rows from offset
        // 40 as type 1.
        requestPage(firstVisibleIndex, visibleCount, 1)
    }

    /**
     * 首次加载，requestType 为 0
     */
    override fun loadData() {
        loading = true
        // Example: with 0 rows loaded and a page size of 20, this requests offset 0, limit 20.
        requestPage(loadedCount, pageSize, 0)
    }

    companion object
}
