package com.draledor.stock.ext

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable

/*
 * The request forms the account-analysis view models call, under their own parameter names; each
 * hands on to request(...).
 */

/** A page request that posts its load status; an empty result marks no data. */
fun <T> InitLoadVM.requestVmDefaults(
    api: MainThreadObservable<Rs<T>>?,
    loadType: Int = 1,
    onSubscribeAction: (Disposable) -> Unit,
    onResponseSuccessAction: ((T) -> Unit)? = null,
    onResponseFailAction: ((String, String) -> Unit)? = null,
    isEmptyAndResponseSuccessAction: ((T) -> Boolean)? = null
) = request(
    api, onSubscribeAction, onResponseSuccessAction, onResponseFailAction, loadType,
    noDataDecide = isEmptyAndResponseSuccessAction
)

/** A paged request: [hasNoMorePages] ends paging, [isEmptyData] marks no data. */
fun <T> InitLoadVM.requestVmDefaults(
    api: MainThreadObservable<Rs<T>>?,
    onStart: (Disposable) -> Unit,
    onResult: ((T) -> Unit)?,
    onError: ((String, String) -> Unit)?,
    loadType: Int,
    hasNoMorePages: ((T) -> Boolean)?,
    isEmptyData: ((T) -> Boolean)?
) = request(api, onStart, onResult, onError, loadType, lastDecide = hasNoMorePages, noDataDecide = isEmptyData)

/** A request with no load status of its own. */
fun <T> MainThreadObservable<Rs<T>>.requestDefaults(
    onStart: (Disposable) -> Unit,
    onResult: (T) -> Unit,
    onError: (String, String) -> Unit
) = request(onFailedCallback = onError, onResult = onResult, onSubscribeCallback = onStart)

fun <T> MainThreadObservable<Rs<T>>.requestDefaults(
    onError: (String, String) -> Unit,
    onSuccess: (T) -> Unit,
    onAdd: (Disposable) -> Unit
) = request(onFailedCallback = onError, onResult = onSuccess, onSubscribeCallback = onAdd)
