package com.draledor.fragment.mvvmloaddata

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import io.reactivex.disposables.Disposable

/**
 * request(...) in the form the analysis view models call it: [refreshState] is the load type;
 * paging ends when [rightOfPaging] or [isLastPage] says so ([rightOfPaging] runs first, as it
 * records the page).
 */
fun <T> LoadDataVM.requestData(
    api: MainThreadObservable<Rs<T>>?,
    onStart: (Disposable) -> Unit,
    onSuccess: ((T) -> Unit)? = null,
    onFailed: ((String, String) -> Unit)? = null,
    refreshState: Int = 1,
    rightOfPaging: ((T) -> Boolean)? = null,
    isLastPage: ((T) -> Boolean)? = null
) = request(
    api, onStart, onSuccess, onFailed, refreshState,
    lastDecide = if (rightOfPaging == null && isLastPage == null) null else { data ->
        val noMorePages = rightOfPaging?.invoke(data) ?: false
        noMorePages || isLastPage?.invoke(data) ?: false
    }
)
