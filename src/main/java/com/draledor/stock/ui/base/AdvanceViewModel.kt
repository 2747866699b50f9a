/*
 * Holds the latest result of a list request as a ModelWrapper in LiveData for the fragment to
 * observe. Results come either from postData and postError on the coroutine path, or from per-type
 * observers subscribed by observe and observeBad, and both produce the same wrapper shape. Type 1
 * uses the nextPage observer, type 2 the loadMore observer and any other value the refresh
 * observer. All writes use setValue, so they must happen on the main thread.
 */
package com.draledor.stock.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.draledor.common.domain.BaseBean
import com.draledor.network.rx.BeanObserver
import com.draledor.network.rx.MainThreadObservable
import com.draledor.network.rx.ResultObserver
import com.draledor.common.domain.Rs
import io.reactivex.Observer

@Suppress("UNCHECKED_CAST")
open class AdvanceViewModel<Domain> : ViewModel() {
    private var refreshObserver: LiveResultObserver? = null
    private var nextPageObserver: LiveResultObserver? = null
    private var loadMoreObserver: LiveResultObserver? = null
    private var refreshBadObserver: HttpBadObserver? = null
    private var nextPageBadObserver: HttpBadObserver? = null
    private var loadMoreBadObserver: HttpBadObserver? = null
    val modelWrappers: MutableLiveData<ModelWrapper> = MutableLiveData()

    @Suppress("UNUSED")
    inner class ModelWrapper(
        val data: Domain? = null,
        val observerType: Int,
        val code: String? = null,
        val message: String? = null
    )

    private fun cancelBadObservers() {
        refreshBadObserver?.cancel()
        loadMoreBadObserver?.cancel()
        nextPageBadObserver?.cancel()
    }

    private fun cancelObservers() {
        refreshObserver?.cancel()
        loadMoreObserver?.cancel()
        nextPageObserver?.cancel()
    }

    /**
     * The fragment calls this from lifecycleScope, whose main dispatcher satisfies setValue's
     * thread rule.
     */
    fun postData(observerType: Int, data: Domain) {
        modelWrappers.value = ModelWrapper(data, observerType);
    }

    fun postError(observerType: Int, code: String?, message: String?) {
        modelWrappers.value = ModelWrapper(null, observerType, code, message);
    }

    fun observeBad(observer: MainThreadObservable<Domain>?, observerType: Int) {
        // All observers of this kind are cancelled before the new subscription; the one for this
        // type is created if absent and reused on later calls.
        cancelBadObservers()
        if (observerType == 1) {
            refreshBadObserver?.cancel()
            loadMoreBadObserver?.cancel()
            if (nextPageBadObserver == null) nextPageBadObserver = HttpBadObserver(observerType)
            observer?.subscribeOnMainThread(nextPageBadObserver as Observer<Domain>)
        } else if (observerType == 2) {
            refreshBadObserver?.cancel()
            nextPageBadObserver?.cancel()
            if (loadMoreBadObserver == null) loadMoreBadObserver = HttpBadObserver(observerType)
            observer?.subscribeOnMainThread(loadMoreBadObserver as Observer<Domain>)
        } else {
            loadMoreBadObserver?.cancel()
            nextPageBadObserver?.cancel()
            if (refreshBadObserver == null) refreshBadObserver = HttpBadObserver(observerType)
            observer?.subscribeOnMainThread(refreshBadObserver as Observer<Domain>)
        }
    }

    fun observe(observer: MainThreadObservable<Rs<Domain>>?, observerType: Int) {
        // Same slot handling as observeBad, but its observers receive Rs results and turn each
        // into success data or a failure code.
        cancelObservers()
        if (observerType == 1) {
            if (nextPageObserver == null) nextPageObserver = LiveResultObserver(observerType)
            observer?.subscribeOnMainThread(nextPageObserver)
        } else if (observerType == 2) {
            if (loadMoreObserver == null) loadMoreObserver = LiveResultObserver(observerType)
            observer?.subscribeOnMainThread(loadMoreObserver)
        } else {
            if (refreshObserver == null) refreshObserver = LiveResultObserver(observerType)
            observer?.subscribeOnMainThread(refreshObserver)
        }
    }

    /**
     * Writes onResult as a success wrapper and onFailed as a failure wrapper for its fixed request
     * type.
     */
    private inner class LiveResultObserver(private val observerType: Int) :
        ResultObserver<Domain>() {
        override fun onResult(data: Domain & Any) {
            modelWrappers.value = ModelWrapper(data, observerType)
        }

        override fun onFailed(code: String?, msg: String?) {
            modelWrappers.value = ModelWrapper(null, observerType, code, msg)
        }

    }

    private inner class HttpBadObserver(private val observerType: Int) :
        BeanObserver<BaseBean>() {
        override fun onResult(data: BaseBean) {
            // The bean is passed on as Domain through an unchecked cast, so Domain has to match
            // what the observable emits.
            modelWrappers.value = ModelWrapper(data as Domain?, observerType)
        }

        override fun onFailed(code: String?, msg: String?) {
            modelWrappers.value = ModelWrapper(null, observerType, code, msg)
        }

    }
}
