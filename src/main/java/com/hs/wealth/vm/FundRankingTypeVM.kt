/*
 * Loads a paged fund ranking list for one ranking type, sorted by a chosen field and direction,
 * and publishes it through a LiveData list. Every load goes through getFundRankingList. Load types
 * 0, 1 and 2 replace the list with page 1, and type 3 appends the next page. onRefresh sends type
 * 3, and loadData and onLoadMore send types 1 and 2. pageIndex records the last page that held
 * rows, and the request page is derived from it. sort, loadData, onRefresh and onLoadMore reuse
 * the stored mSortBy and mSort values.
 */
package com.hs.wealth.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hs.wealth.bean.ProductRankingBean
import com.hs.wealth.bean.ProductRankingListBean
import com.hs.wealth.net.API
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.PullLoadVM
import io.reactivex.disposables.Disposable

/**
 * Description: 基金类型排行ViewModel
 */
class FundRankingTypeVM(application: Application) : PullLoadVM(application) {
    private var rankingType: Int = 0
    var mSort = "desc"
    var mSortBy = "threeMonthProfit"
    val productRankingListLiveData = MutableLiveData<MutableList<ProductRankingBean>>()
    private var pageIndex = 1
    private val pageSize = 20

    /**
     * Resets the sort field to the default but keeps the current mSort direction.
     */
    fun setRankingType(type: Int) {
        this.rankingType = type
        this.mSortBy = "threeMonthProfit"
    }

    /**
     * 获取基金排行榜
     */
    fun getFundRankingList(loadType: Int, sortBy: String, sort: String) {
        // Type 3 asks for pageIndex + 1, and every other type asks for page 1. For example, with
        // pageIndex 2 the request is for page 3.
        API.foundApi()
            .getFundRankingList(rankingType, if (loadType == 3) pageIndex + 1 else 1, pageSize,sortBy,sort)
            .subscribeOnMainThread(
                object : HttpLoadStatusObserver<ProductRankingListBean>(loadStatusLiveData, loadType) {

                    override fun onStart(d: Disposable) {
                        addToComposite(d)
                        setIgnoreNullStatus(false)
                    }

                    override fun onFailed(code: String, msg: String) {
                        super.onFailed(code, msg)
                    }

                    override fun onResult(data: ProductRankingListBean) {
                        when (loadType) {
                            // 0、1、2 重新加载第一页
                            0, 1, 2 -> {
                                pageIndex = 1
                                // Replaces the whole list, and may set it to null when the
                                // response has no list.
                                productRankingListLiveData.value = data.productRankList
                                if (data.productRankList.isNullOrEmpty()) {
                                    setNoData(true)
                                }
                            }
                            // 3 加载下一页并追加
                            3 -> {
                                // pageIndex moves on only when the page held rows, so an empty
                                // page is asked for again on the next type-3 load.
                                data.productRankList?.size.takeIf { (it ?: 0) > 0 }
                                    ?.let { pageIndex++ }
                                // Appends the rows to the list already held, then assigns that
                                // same list back so observers are notified. Nothing is appended if
                                // no list is held yet.
                                data.productRankList?.run {
                                    productRankingListLiveData.apply {
                                        value?.addAll(this@run)
                                    }.value = productRankingListLiveData.value
                                }
                            }
                        }
                        // The server's hasNextPage flag wins when it is present. Otherwise a short
                        // page ends paging: 12 rows is fewer than 20, so there is no more data.
                        setNoMoreData(data.hasNextPage?.not() ?: ((data.productRankList?.size ?: 0) < pageSize))
                    }
                }
            )
    }

    /**
     * A null direction restores the default (threeMonthProfit, descending) and ignores sortBy.
     */
    fun sort(sortBy: String, isDescending: Boolean?) {
        when(isDescending){
            null ->{
                this.mSort = "desc"
                this.mSortBy = "threeMonthProfit"
            }
            true->{
                this.mSort = "desc"
                this.mSortBy = sortBy
            }
            false->{
                this.mSort = "asc"
                this.mSortBy = sortBy
            }
        }
        // Type 0 reloads from page 1, so the new order starts from the top.
        getFundRankingList(0, this.mSortBy, this.mSort)
    }
    override fun loadData() {
        getFundRankingList(1, this.mSortBy, this.mSort)
    }

    override fun onRefresh() {
        getFundRankingList(3, this.mSortBy, this.mSort)
    }

    override fun onLoadMore() {
        getFundRankingList(2, this.mSortBy, this.mSort)
    }
}
