/*
 * Counts each setValue and wraps each observer in a gate that remembers the count when observing
 * began, so LiveData's replay of the held value on activation is dropped and only later values
 * pass. For example, observing at count 3 drops the held value, and the next set makes the count
 * 4, which is delivered. The wrappers map ties each caller's observer to its gate so
 * removeObserver can unregister the right one.
 */
package com.draledor.stock.ui.quotes

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData that does not replay: an observer receives only the values set after it
 * started observing, not the value already held.
 */
open class NoStickMutableLiveData<T> : MutableLiveData<T>() {
    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    /**
     * The count must rise before super.setValue, which notifies the active gates right away and
     * they compare against it.
     */
    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        // The argument may be a gate rather than a caller's observer, so any map entry holding
        // that gate is dropped too.
        if (wrapper != null) super.removeObserver(wrapper) else {
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val start = version
        val wrapper = Observer<T> { if (version > start) observer.onChanged(it) }
        wrappers[observer] = wrapper
        return wrapper
    }
}
