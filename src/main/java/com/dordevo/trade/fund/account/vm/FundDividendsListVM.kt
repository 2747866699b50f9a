/*
 * Loads fund dividend records page by page through the paging base view model and posts each
 * non-empty page to fundDividendsBeanLD. requestListData turns the page string and size into a
 * query and passes the response to three callbacks. One publishes the list. One feeds the negated
 * result of addPage to lastDecide. One reports no data only for an empty first page.
 */
package com.dordevo.trade.fund.account.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.fund.account.bean.FundDividendsBean
import com.dordevo.trade.fund.account.bean.FundDividendsListBean
import com.draledor.fragment.mvvmloaddata.paging.BasePageVM
import com.draledor.fragment.mvvmloaddata.request
import io.reactivex.disposables.Disposable

class FundDividendsListVM(application: Application) : BasePageVM(application) {

    private val dividendListLD = MutableLiveData<List<FundDividendsBean>>()
    val fundDividendsBeanLD: MutableLiveData<List<FundDividendsBean>>
        get() = dividendListLD

    override fun requestListData(pageNo: String, pageSize: Int) {
        val api = TradeApiFactory.tradeConfigApi()
        // A non-numeric page string such as "abc" parses to null, and the query is then sent with
        // page 0; note that the API takes pageSize before the page.
        val page = pageNo.toIntOrNull()
        request(
            api.queryDividendList(pageSize, page ?: 0),
            onStart = ::addDisposable,
            onSuccess = ::onDividendListLoaded,
            loadType = refreshState,
            lastDecide = ::isDividendListPresent,
            noDataDecide = ::isFirstPageEmpty,
        )
    }

    private fun addDisposable(it: Disposable) = addToComposite(it)

    private fun onDividendListLoaded(bean: FundDividendsListBean) {
        // Null or empty lists are skipped, so observers keep the previously posted list instead of
        // receiving an empty one.
        bean.dividendList?.takeIf { it.isNotEmpty() }?.let {
            dividendListLD.value = it
        }
    }

    /**
     * Passes a mutable copy of the page's list, or null, to addPage and hands the negated result
     * to lastDecide.
     */
    private fun isDividendListPresent(bean: FundDividendsListBean) = !addPage(bean.dividendList?.toMutableList())

    /**
     * Only the first page can signal no data; an empty later page does not.
     */
    private fun isFirstPageEmpty(bean: FundDividendsListBean) =
        isFirstPage() && bean.dividendList.isNullOrEmpty()
}
