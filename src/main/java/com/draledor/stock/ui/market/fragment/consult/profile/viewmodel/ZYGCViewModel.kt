/*
 * Loads main-business data for a stock by data type and species, then splits the outcome like the
 * executive loader. Usable lists go to dataList in reverse order. Empty results set failStatus to
 * 0 and failures set it to 1.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.quote.biz.financial.bean.MainBussinessBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetUtil
import com.draledor.viewmodel.BaseVM

class ZYGCViewModel(application: Application) : BaseVM(application) {


    /**
     * 0空 1异常
     */
    val failStatus = MutableLiveData<Int>()


    val dataList = MutableLiveData<List<MainBussinessBean>>()


    fun loadData(stockCode: String?, dataType: Int, species: String) {
        FinancialNetUtil.queryMainBussiness(
            stockCode, "$dataType", species,
            callback = { itemList ->
                handleData(itemList)
            },
            failCallback = { code, msg ->
                handleError(code, msg)
            }
        )
    }

    private fun handleData(itemList: List<MainBussinessBean>?) {
        // A null first element counts as empty, so failStatus 0 is sent instead of a list.
        if (itemList.isNullOrEmpty() || (itemList.firstOrNull() == null)) {
            failStatus.value = 0
        } else {
            // reversed returns a new list in opposite order, e.g. [a, b, c] becomes [c, b, a].
            dataList.value = itemList.reversed()
        }
    }

    /**
     * Any failure code or message collapses to status 1.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleError(code: String?, msg: String?) {
        failStatus.value = 1
    }
}
