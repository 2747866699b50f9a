/*
 * Re-emits the current value so observers fire after in-place changes.
 */
package com.hs.quotes.detail.main.vm

import androidx.lifecycle.MutableLiveData

class RefreshableLiveData<T>(value: T) : MutableLiveData<T>(value) {
    fun refresh() {
        setValue(this.value)
    }
}
