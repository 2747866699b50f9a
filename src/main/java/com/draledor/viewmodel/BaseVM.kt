/*
 * Tracks RxJava subscriptions for a ViewModel in two ways: an unkeyed CompositeDisposable, and a
 * map where each key holds at most one live subscription. Both containers are created lazily on
 * first use. onCleared disposes everything that is still active when the ViewModel is cleared.
 */
package com.draledor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap

open class BaseVM(application: Application) : AndroidViewModel(application) {
    private var compositeDisposable: CompositeDisposable? = null
    private var disposableMap: MutableMap<String, Disposable>? = null

    protected fun addSingleDisposable(disposable: Disposable, key: String) {
        if (disposableMap == null) {
            disposableMap = ConcurrentHashMap()
        }
        // Disposing before the put matters because put overwrites the entry. With key "list" added
        // twice, the first subscription is disposed and then replaced, rather than left running
        // with no handle.
        disposeByKey(key)
        disposableMap?.put(key, disposable)
    }

    /**
     * 根据key取消RXJava请求
     *
     * @param key 请求的key
     */
    protected fun disposeByKey(key: String) {
        // Leaves the entry in the map and only disposes it; does nothing if the map was never
        // created or the key is absent.
        if (disposableMap != null) {
            val disposable = disposableMap!![key]
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
                compositeDisposable = null
            }
        }
        if (disposableMap != null) {
            for ((_, value) in disposableMap!!) {
                if (!value.isDisposed) {
                    value.dispose()
                }
            }
        }
        // The map is emptied but stays allocated, so later keyed adds reuse it.
        disposableMap?.clear()
    }

    protected fun addToComposite(disposable: Disposable?) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // created instead; a null argument is ignored.
        if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
        disposable?.let { compositeDisposable?.add(it) }
    }
}
