/*
 * Fetches the CBBC remaining-value list from the finance API and exposes it, along with a
 * formatted total, as read-only LiveData for CBBCFragment. loadData, the base class hook, starts
 * the request. The result callback publishes the raw list first and the summed amount second.
 * exchangeType is only stored here for the fragment to set and read.
 */
package com.dordevo.trade.account.assetchange.cbbc

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

class CBBCViewModel(application: Application) : InitLoadVM(application) {


    private val remainingValueList = MutableLiveData<List<PlanCCExpireNoticeData>>()

    private val remainMoney = MutableLiveData<String>()

    var exchangeType: String? = null

    override fun loadData() {
        loadRemainingValue()
    }

    /**
     * Each remainingAmount is parsed with zero as the fallback, so a value that cannot be parsed
     * adds nothing: "1200.5" and "abc" sum to 1200.5, which is formatted with grouped two
     * decimals, while a total of zero or less shows the default_value string instead.
     */
    fun loadRemainingValue(){
        request(
            TradeApiFactory.financeApi().stockExtRemainingValue(),
            { addSingleDisposable(it, "getRemainingValue") },
            onResultCallback = {
                remainingValueList.setValueAnyway(it)
                val sumOf = it.sumOf { bean -> TextFormatUtils.parseDoubleOrZero(bean.remainingAmount) }
                val format =if (sumOf > 0)
                        TextFormatUtils.formatGroupedTwoDecimals(sumOf)
                         else
                    ResourceUtils.getStringById(R.string.default_value)
                remainMoney.setValueAnyway(format)
            }
        )
    }

    fun getRemainingValueListLD(): LiveData<List<PlanCCExpireNoticeData>> = remainingValueList

    fun getRemainMoneyLD(): LiveData<String> = remainMoney

}
