/*
 * Loads contracts related to a security on the IO dispatcher and publishes the converted result
 * through relatedFuture, which callers observe.
 */
package com.draledor.stock.ui.market.fragment.consult.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.market.fragment.consult.bean.RelatedFuturesBean
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 股期关联
 */
class RelatedFutureVM(application: Application) : BaseVM(application) {
    val relatedFuture = MutableLiveData<RelatedFuturesBean>()

    fun loadRelatedContract(
        securityCode: String?,
        dataType: Int?,
        orderBy: String?,
        order: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null dataType is sent as 0. The result is posted rather than set because this
            // coroutine runs off the main thread.
            val relatedFutures = convertOf(
                ApiLocator.getFuturesApi()
                    .getRelatedContracts(securityCode, dataType ?: 0, orderBy, order)
            )
            relatedFuture.postValue(relatedFutures)
        }
    }
}
