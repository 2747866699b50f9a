package com.draledor.stock.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether the user has dividend records not seen yet (the red dots of the account and user centre
 * pages), and the hook that reloads the records: the trade module sets it at start, pages call
 * requestData when they show.
 */
object DividendRecordManager {
    private val dividendUnreadLD = MutableLiveData(false)
    private var requestDataCallback: (() -> Unit)? = null

    @JvmStatic
    fun getDividendUnreadLD(): LiveData<Boolean> = dividendUnreadLD

    @JvmStatic
    fun setDividendUnread(unread: Boolean) {
        dividendUnreadLD.postValue(unread)
    }

    @JvmStatic
    fun setRequestDataCallback(callback: () -> Unit) {
        requestDataCallback = callback
    }

    @JvmStatic
    fun requestData() {
        requestDataCallback?.invoke()
    }
}
