/*
 * Keeps an option contract's lot size in LiveData and fills it from the order API's lot-size
 * query. query subscribes asynchronously and publishes the value found under key. querySuspend
 * runs the request on the IO dispatcher, then publishes a non-null result and returns it. A
 * default value can be published at construction.
 */
package com.dordevo.trade.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import callback.ResultObserver
import com.dordevo.trade.common.ext.two.toLong
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 合约乘数 lotSize
 */
class OptionLotSize(defValue: Long? = null) {

    private val lotSizeMutable: MutableLiveData<Long> = MutableLiveData()
    private val lotSizeLive: LiveData<Long> = lotSizeMutable
    val lotSizeLD: LiveData<Long>
        get() = lotSizeLive

    init {
        defValue?.let { lotSizeMutable.setValueAnyway(it) }
    }

    fun query(
        securityCode: String,
        key: String = "multiplier",
        onFailed: (String?, String?) -> Unit = { _, _ -> }
    ) {
        TradeApiFactory.orderApi().queryOptionLotSize(securityCode)
            .subscribe(object : ResultObserver<Map<String, String>>() {
                override fun onResult(data: Map<String, String>) {
                    // If the key is missing from the map, null is published.
                    lotSizeMutable.value = data[key]?.toLong()
                }

                // The base handling runs first, then the caller's callback gets the code and
                // message.
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    onFailed.invoke(code, msg)
                }
            })
    }


    suspend fun querySuspend(
        securityCode: String,
        key: String = "multiplier"
    ): Long? {
        // The blocking request and the map lookup run on the IO dispatcher, and publishing happens
        // back in the caller's context.
        val lotSize = withContext(Dispatchers.IO) {
            TradeApiFactory.orderApi().queryOptionLotSize(securityCode)
                .convertOf<Map<String, String?>>()?.get(key)?.toLong()
        }
        // A null result leaves the current LiveData value untouched.
        lotSize?.also {
            lotSizeMutable.setValueAnyway(it)
        }
        return lotSize
    }


}
