/*
 * Fetches the holdings distribution list for one exchange type and one group type, and publishes
 * it through distributionLD. A failed request publishes null. The exchangeType setter,
 * setGroupType and loadData each start a new request, and that request reads whatever exchange
 * type and group type are current.
 */
package com.dordevo.analysis.singlestockprofit.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dordevo.analysis.net.tradeFinanceApi
import com.dordevo.analysis.singlestockprofit.bean.DistributionBean
import com.draledor.network.converter.JsonRequestBody
import com.draledor.stock.ext.requestDefaults
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

class StockDistributionVM(
    application: Application
) : InitLoadVM(application) {

    private val groupTypeLDMutable = MutableLiveData<Int>(1)

    var exchangeType: String = "K"
        set(value) {
            // Every assignment refetches, even when the value has not changed.
            field = value
            loadData()
        }

    private val distributionLDMutable = MutableLiveData<List<DistributionBean>>()

    val groupTypeLD: LiveData<Int>
        get() = groupTypeLDMutable

    val distributionLD: LiveData<List<DistributionBean>>
        get() = distributionLDMutable

    private fun requestDistribution() {
        // The group type is sent as a one-element JSON array.
        tradeFinanceApi().getDistribution(exchangeType, JsonRequestBody.toJsonRequestBody(arrayListOf(
            groupTypeLDMutable.value)),"", "").requestDefaults(
            onError = { code, msg -> distributionLDMutable.setValueAnyway(null) },
            onSuccess = {  distributionLDMutable.setValueAnyway(it) },
            onAdd = { addToComposite(it) })
    }

    override fun loadData() {
        requestDistribution()
    }

    fun setGroupType(groupType: Int) {
        // The group type must be stored first, because the request reads it back from this
        // LiveData.
        groupTypeLDMutable.setValueAnyway(groupType)
        requestDistribution()
    }

}
