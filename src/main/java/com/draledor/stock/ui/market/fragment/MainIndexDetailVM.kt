/*
 * Loads a financial sheet for a stock code and data type into resultData; initLogic must run
 * first, or reading the lateinit indexLogic throws.
 */
package com.draledor.stock.ui.market.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.Result
import kotlinx.coroutines.launch

class MainIndexDetailVM : ViewModel() {

    private lateinit var indexLogic: com.hs.kmp.biz.quote.biz.financial.core.MainIndexLogic
    val resultData = MutableLiveData<com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean?>()

    fun queryMainIndexDetail(lifecycleOwner: LifecycleOwner) {
        // Runs on the owner's main-thread lifecycle scope, as setting value requires, and stops
        // when that owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {

            indexLogic.queryMainIndexList().let { result ->
                if (result is Result.Success) {
                    // A success holding null still yields an empty bean, so observers get null
                    // only on failure.
                    resultData.value = result.value ?: com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean()
                } else {
                    resultData.value = null
                }
            }
        }
    }

    fun initLogic(stockCode: String?, dataType: String?) {
        indexLogic = com.hs.kmp.biz.quote.biz.financial.core.MainIndexLogic(stockCode, dataType)
    }
}
