/*
 * Pages through the user's IPO profit list and loads the cumulative profit total for an optional
 * stockCode and exchangeType. setStockCode and the initial load or refresh request both the list
 * and the total. setOrder changes the sort and reloads the current page. memberId is read once,
 * when the VM is built.
 */
package com.dordevo.analysis.ipoprofit.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.analysis.ipoprofit.bean.IPOStockProfitBean
import com.dordevo.analysis.ipoprofit.bean.IPOTotalProfitDetailBean
import com.dordevo.analysis.net.financeApi
import com.draledor.fragment.mvvmloaddata.paging.BasePageVM
import com.draledor.fragment.mvvmloaddata.requestData

/**
 * 新股盈亏VM
 */
class IPOProfitVM(application : Application) : BasePageVM(application) {

    /**
     * 新股盈亏列表结果
     */
    val ipoStockListLD = MutableLiveData<List<IPOStockProfitBean>?>()

    /**
     * 累计盈亏信息
     */
    val ipoTotalProfitLD = MutableLiveData<IPOTotalProfitDetailBean?>()

    var exchangeType: String? = null
    private var stockCode: String? = null

    /**
     * 排序方式
     */
    private var orderType: String? = "DESC"

    /**
     * 排序字段
     */
    private var orderBy: String = "ipo_profit"

    /**
     * Captured once at construction, so later login changes are not picked up.
     */
    private val memberId = HSUserManager.memberID

    /**
     * 请求累计盈亏信息
     */
    fun requestTotalProfit(){
        // Unlike the list request, this runs even when stockCode is null.
        requestData(financeApi().queryIpoTotalProfit(stockCode,exchangeType,memberId),
                {addToComposite(it)},
                {ipoTotalProfitLD.value = it},
                refreshState = refreshState)
    }

    /**
     * 分页请求新股盈亏列表
     */
    override fun requestListData(pageNo: String, pageSize: Int) {
        // No list request is made until setStockCode has given a non-null code.
        if (stockCode == null) return
        requestData(financeApi().queryIpoStockProfitList(stockCode, exchangeType, pageNo.toIntOrNull(), pageSize, orderBy, orderType),
                {addToComposite(it)},
                {ipoStockListLD.value = it},
                refreshState = refreshState,
                rightOfPaging = { !addPage(it.toMutableList()) },
                isLastPage = { it.isEmpty() || it.size < pageSize })
    }

    /**
     * 设置股票码
     */
    fun setStockCode(stockCode: String?){
        // Sets the code and then reloads everything through loadInitData.
        this.stockCode = stockCode

        //刷新
        loadInitData()
    }

    /**
     * 设置排序方式
     *
     * @param orderBy 排序的参数
     * @param order 排序的方式，true降序，false升序
     *
     */
    fun setOrder(orderBy: String, order: Boolean?) {
        // true gives DESC and false gives ASC on the given field. null ignores orderBy and
        // restores DESC on ipo_profit. E.g. ("x", false) sorts ascending by x.
        when(order){
            true-> {
                this.orderType = "DESC"
                this.orderBy = orderBy
            }
            false -> {
                this.orderType = "ASC"
                this.orderBy = orderBy
            }
            null -> {
                this.orderType = "DESC"
                this.orderBy = "ipo_profit"
            }
        }
        setRefreshState(true)
        // Reloads the current page number with the new order, not the first page.
        requestListData(currNo, pageSize)
    }

    override fun loadInitData() {
        super.loadInitData()
        requestTotalProfit()
    }

    override fun refreshData() {
        super.refreshData()
        requestTotalProfit()
    }

    companion object
}
