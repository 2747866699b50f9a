/*
 * Loads executive information for a stock and data type, and routes the outcome to two LiveData
 * fields that observers watch. A usable list goes to dataList. An empty result sets failStatus to
 * 0, and a request failure sets it to 1. The dataType argument is sent as its decimal string.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetUtil
import com.draledor.viewmodel.BaseVM

class GSGGViewModel(application: Application) : BaseVM(application) {

    /**
     * 数据类型
     */
    var dataType = 0

    /**
     * 页数
     */
    var pageIndex = 0

    val dataList = MutableLiveData<List<GGYJBean>>()

    /**
     * 0 空 1 异常
     */
    val failStatus = MutableLiveData<Int>()

    fun loadData(stockCode: String?, dataType: Int) {
        FinancialNetUtil.queryExecutiveInfo(
            stockCode, "$dataType",
            callback = { itemList ->
                handleData(itemList)
            },
            failCallback = { code, msg ->
                handleError(code, msg)
            }
        )
    }

    private fun handleData(itemList: List<GGYJBean>?) {
        // A list whose first element is null counts as empty, just like a null or zero-length
        // list.
        if (itemList.isNullOrEmpty() || (itemList.firstOrNull() == null)) {
            failStatus.value = 0
        } else {
            dataList.value = itemList
        }
    }

    /**
     * The code and message are ignored; every failure maps to the same status 1.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleError(code: String?, msg: String?) {
        failStatus.value = 1
    }


}
