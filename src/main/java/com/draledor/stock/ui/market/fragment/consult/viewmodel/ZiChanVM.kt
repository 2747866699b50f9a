/*
 * Holds the security code, name and data type set by init, then loadData fetches one financial
 * sheet by index and posts it to sheetData.
 */
package com.draledor.stock.ui.market.fragment.consult.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialUtil
import com.hs.kmp.datacenter.util.globalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 资产负债表VM
 */
class ZiChanVM(application: Application) : AndroidViewModel(application) {

    var code = ""
    var name = ""
    var dataType = 0
        private set
    val sheetData = MutableLiveData<FinanceSheetBean>()
    /**
     * Null code or name are stored as empty strings; call this before loadData, which reads these
     * fields.
     */
    fun init(code: String?, name: String?, dataType: Int) {
        this.code = code ?: ""
        this.name = name ?: ""
        this.dataType = dataType
    }

    fun loadData(dataIndex: Int) {
        globalScope.launch(Dispatchers.IO) {
            // Index 0 selects the balance list, 1 income and 2 cash flow; any other index ends the
            // coroutine with no request.
            val result: FinanceSheetBean? = when (dataIndex) {
                0 -> FinancialUtil.queryBalanceList(code, dataType.toString())
                1 -> FinancialUtil.queryIncomeList(code, dataType.toString())
                2 -> FinancialUtil.queryCashFlowList(code, dataType.toString())
                else -> return@launch
            }
            // A null result posts nothing, so sheetData keeps its previous sheet.
            result?.run {
                sheetData.postValue(this)
            }
        }
    }

}
