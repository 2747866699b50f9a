/*
 * Lets callers subscribe to a MainThreadObservable of Rs with lambdas instead of a ResultObserver
 * subclass; subMain is sub with the Android main-thread scheduler.
 */
package com.draledor.stock.net.observer

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import callback.ResultObserver
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

fun <T : Any> MainThreadObservable<Rs<T>>.sub(
        scheduler: Scheduler? = null,
        f: ((ResultObserver<T>, /*stateCode*/String, /*msg*/String) -> Unit)? = null,
        e: (ResultObserver<T>, T) -> Unit) {
    // A null scheduler keeps the receiver as is, with no observeOn step.
    val ob = (scheduler?.let { observeOn(it) } ?: this)
    ob.subscribe(object : ResultObserver<T>() {
        override fun onResult(t: T) = e(this, t)
        // A null code or message becomes an empty string; with no failure lambda, failures are
        // ignored.
        override fun onFailed(stateCode: String?, msg: String?) = f?.invoke(this, stateCode
                ?: "", msg ?: "") ?: Unit
    })
}

fun <T : Any> MainThreadObservable<Rs<T>>.subMain(
        failure: ((ResultObserver<T>, stateCode: String, msg: String) -> Unit)? = null,
        result: (ResultObserver<T>, T) -> Unit) =
        sub(AndroidSchedulers.mainThread(), failure, result)
