/*
 * Loads the remaining-value notices when InitLoadVM calls loadData and exposes them through
 * read-only LiveData. The list and a formatted total are exposed separately: the background step
 * sums every item's remainingAmount and posts the total, and the result callback posts the list
 * itself.
 */
package com.dordevo.trade.account.security.asset.assetchange.vm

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

class CBBCVM(application: Application) : InitLoadVM(application) {

    val remainingValueListLD: LiveData<List<PlanCCExpireNoticeData>>
        get() = remainingValueList

    private val remainingValueList = MutableLiveData<List<PlanCCExpireNoticeData>>()

    val remainMoneyLD: LiveData<String>
        get() = remainMoney

    private val remainMoney = MutableLiveData<String>()


    var exchangeType: String? = null

    override fun loadData() {
        fetchRemainingValue()
    }

    fun fetchRemainingValue() {
        // The request's disposable is registered under the fixed key getRemainingValue.
        request(
            api = TradeApiFactory.financeApi().stockExtRemainingValue(),
            onStart = { disposable ->
                addSingleDisposable(disposable, "getRemainingValue")
            },
            onResultCallback = { list ->
                remainingValueList.setValueAnyway(list)
            },
            doInBackground = { list: List<PlanCCExpireNoticeData> ->
                var total = 0.0
                for (planItem in list) {
                    // Amounts are summed as doubles. For example, items of 1200.5 and 300 give a
                    // total of 1500.5, which is then formatted with grouping and two decimals.
                    total += TextFormatUtils.parseDoubleOrZero(planItem.remainingAmount)
                }
                val remain = if (total > 0) {
                    TextFormatUtils.formatGroupedTwoDecimals(total)
                } else {
                    ResourceUtils.getString(R.string.default_value)
                }
                remainMoney.setValueAnyway(remain)
            },
        )
    }

}
