/*
 * Wraps one MutableLiveData as an event channel: send pushes a value through one of two setter
 * extensions chosen by filterSame, eventLD exposes a read-only view, and observeSingle hands each
 * non-null value to its observer.
 */
package com.draledor.stock.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame

/**
 * 封装单个事件的LiveData
 */
class LiveDataWrapper<T> {

    /**
     * The LiveData is created on first access from send, eventLD or observeSingle.
     */
    private val lazyEvent = lazy { MutableLiveData<T>() }
    private val event: MutableLiveData<T>
        get() = lazyEvent.value

    @Synchronized
    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun send(t: T?, filterSame: Boolean = false) {
        if (filterSame) {
            event.setValueNotSame(t as T)
        } else {
            event.setValueAnyway(t)
        }
    }

    val eventLD: LiveData<T>
        get() = event


    /**
     * 消息只接收一次（但是会变成永远消费）
     */
    fun observeSingle(owner: LifecycleOwner, observer: Observer<in T>) {
        event.observe(owner) {
            if (it == null) return@observe
            observer.onChanged(it)
            // After the first delivery, resetting to null dispatches null to every observer, and
            // observers added later do not receive the consumed value.
            event.setValue(null)
        }
    }
}
