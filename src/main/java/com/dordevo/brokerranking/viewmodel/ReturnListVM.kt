/*
 * Fetches one page of broker returns on the IO dispatcher and posts the page's rows and update
 * date to two LiveData fields. A loading flag refuses a new request while one is in flight. The
 * flag is checked and set under the view model's monitor, and it is cleared once the response has
 * been converted.
 */
package com.dordevo.brokerranking.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.brokerranking.bean.ReturnBean
import com.dordevo.brokerranking.bean.ReturnDataBean
import com.dordevo.brokerranking.net.finToolsApi
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReturnListVM(application: Application) : BaseVM(application) {

    /**
     * Volatile so that isLoading, which is read outside the lock, sees the latest write from any
     * thread.
     */
    @Volatile
    private var loading = false
    val updateDate = MutableLiveData<String>()
    val returnList = MutableLiveData<List<ReturnBean>>()

    fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun loadReturnList(
        profitOrLoss: String?,
        period: String?,
        hide: Boolean,
        orderBy: String?,
        order: String?,
        pageNo: Int?,
        pageSize: Int?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Locking on the view model makes the check and the set one step, so two launches that
            // race cannot both see false and both start a request.
            synchronized(this@ReturnListVM) {
                if (isLoading()) {
                    return@launch
                }
                setLoading(true)
            }
            val observable = finToolsApi().queryBrokerReturn(profitOrLoss, period, hide, orderBy, order, pageNo, pageSize)
            val result: ReturnDataBean? = convertOf(observable)
            setLoading(false)
            // When the converted result is null, both fields receive null, and observers must
            // handle that.
            returnList.postValue(result?.dataList)
            updateDate.postValue(result?.updateDate)
        }
    }
}
