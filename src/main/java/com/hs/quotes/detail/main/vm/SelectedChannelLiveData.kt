/*
 * Stores a new StockDetailChannel built from the incoming name and show on every set or post, so
 * the caller's object and the held value are separate instances; null passes through unchanged.
 */
package com.hs.quotes.detail.main.vm

import androidx.lifecycle.MutableLiveData
import com.hs.quotes.detail.main.bean.StockDetailChannel

class SelectedChannelLiveData : MutableLiveData<StockDetailChannel?>() {
    override fun postValue(value: StockDetailChannel?) {
        var copy = value
        if (value != null) {
            copy = StockDetailChannel(value.name, value.show)
        }
        super.postValue(copy)
    }

    override fun setValue(value: StockDetailChannel?) {
        var copy = value
        if (value != null) {
            copy = StockDetailChannel(value.name, value.show)
        }
        super.setValue(copy)
    }
}
