/*
 * Loads one stock's IPO profit detail and pages through its trade records for a stockCode and
 * exchangeType set by the caller. Detail and list results are written to LiveData, and
 * ipoHasPositionValue is recomputed from each detail value. Initial load and refresh run the base
 * paging work and then also reload the detail.
 */
package com.dordevo.analysis.ipoprofit.vm

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.analysis.ipoprofit.bean.IPOStockProfitDetailBean
import com.dordevo.analysis.ipoprofit.bean.IPOStockTradeRecordBean
import com.dordevo.analysis.net.financeApi
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.mvvmloaddata.paging.BasePageVM
import com.draledor.fragment.mvvmloaddata.requestData
import com.draledor.stock.ext.setValueAnyway

/**
 * 新股盈亏详情VM
 */
class IPOProfitDetailVM(application: Application) : BasePageVM(application) {

    //交易成交列表结果
    val ipoStockTradeRecordListLD = MutableLiveData<List<IPOStockTradeRecordBean>?>()

    //新股盈亏详情
    val ipoStockProfitDetailLD = MutableLiveData<IPOStockProfitDetailBean>()

    /**
     * 是否持有仓位
     */
    val ipoHasPositionValue: MediatorLiveData<Boolean> = MediatorLiveData()

    var stockCode: String? = null
    var exchangeType: String? = null

    init {

        //是否持有仓位
        ipoHasPositionValue.addSource(ipoStockProfitDetailLD){
            // stockValue goes through stripCommas and parseDoubleOrZero. Any result other than 0.0
            // counts as holding a position, negative values included.
            val stockValue = TextFormatUtils.parseDoubleOrZero(TextFormatUtils.stripCommas(it.stockValue))
            setValueAnyway(ipoHasPositionValue, stockValue != 0.0)
        }
    }

    /**
     * 请求新股盈亏详情信息
     */
    fun requestDetail() {
        // Returns early unless both stockCode and exchangeType are set. The local copy gives a
        // non-null exchangeType for the call.
        val exchangeType = if (exchangeType == null || stockCode == null) return else exchangeType
        requestData(financeApi().queryIpoStockProfitDetail(stockCode, exchangeType),
                { addToComposite(it) },
                { ipoStockProfitDetailLD.value = it },
                refreshState = refreshState)
    }

    /**
     * 分页请求中签交易成交列表
     */
    override fun requestListData(pageNo: String, pageSize: Int) {
        val exchangeType = if (exchangeType == null || stockCode == null) return else exchangeType
        // pageNo becomes null here when it is not an integer string.
        requestData(financeApi().queryIpoStockTradeRecord(stockCode, exchangeType, pageNo.toIntOrNull(),pageSize),
                { addToComposite(it) },
                { ipoStockTradeRecordListLD.value = it },
                refreshState = refreshState,
                rightOfPaging = { !addPage(it.toMutableList()) },
                isLastPage = { isFirstPage() && it.isEmpty() })
    }

    override fun loadInitData() {
        super.loadInitData()
        // The detail request follows the base class's list loading.
        requestDetail()
    }

    override fun refreshData() {
        super.refreshData()
        requestDetail()
    }
}
