/*
 * Loads placing results for the ipoId and securityCode set beforehand and exposes them through
 * getInfoLiveData.
 */
package com.dordevo.ipo.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ipo.ApiProvider
import com.dordevo.ipo.bean.IpoPlacingResultsBean
import com.draledor.stock.coroutine.launch

class RationResultViewModel : ViewModel() {

    /**
     * 获取中签结果
     */
    val getInfoLiveData = MutableLiveData<IpoPlacingResultsBean>()

    val oneLotSuccessLotLiveData = MutableLiveData<String>()


    /**
     * Set this and securityCode before calling getInfo, because both are sent as request
     * parameters.
     */
    var ipoId: String = ""

    var securityCode: String = ""

    var securityName: String = ""

    fun getInfo() {
        // On success the response's data field is stored, and any error sets the LiveData to null,
        // so observers must handle null.
        ApiProvider.getFinanceApi().ipoQueryPlacingResult(ipoId, securityCode).launch(
            this,
            block = { it, _ ->
                getInfoLiveData.value = it.data
            },
            catch = { _, _ ->
                getInfoLiveData.value = null
            }
        )
    }

}
