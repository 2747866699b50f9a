/*
 * Searches the local stock database by keyword and publishes the matches that can be quoted. It
 * also offers the same watch-list add and remove flow as the pool screen. Each call to search
 * takes a new sequence number. The query runs on the io scheduler and the result comes back on the
 * main thread, where it is handled only if its number is still the latest. That way a slow earlier
 * search cannot overwrite a newer one. loadData does nothing, so the list stays empty until search
 * is called.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.StockSearchResult
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.InitLoadVM.LoadStatus
import stock.watchlist.WatchListManager
import hr.ResultCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GridBackTestSearchStockSearchVM(application: Application) : InitLoadVM(application) {

    /**
     * 搜索的个股列表
     */
    val stockListLiveData = MutableLiveData<MutableList<StockBean>>()

    // 最大搜索数量
    private var searchLimit = 50

    // 最近一次搜索的序号
    private var searchSeq = 0

    val optionLiveData = MutableLiveData<Int>() // 1、添加 2、移除
    val optionDialogLiveData = MutableLiveData<StockBean>()


    override fun loadData() {}

    /**
     * 搜索任务
     * @param keyWord String?
     */
    fun search(keyWord: String?) {
        // 开始搜索
        loadStatusLiveData.value = LoadStatus(1)
        // Example: typing "a" and then "ab" gives seq 1 and 2; if the "a" query finishes last, 1
        // != searchSeq (2), so its result or error is dropped.
        val seq = ++searchSeq

        // observeOn(io) before flatMap makes the database query in querySearchResult run on an io
        // thread, and the second observeOn brings the result back to the main thread for the
        // LiveData writes.
        val searchObservable = Observable.just(keyWord)
            .observeOn(Schedulers.io())
            .flatMap { querySearchResult(it) }
            .observeOn(AndroidSchedulers.mainThread())
        addToComposite(searchObservable.subscribe({
            if (seq == searchSeq) handleSearchResult(keyWord, it)
        }, {
            if (seq == searchSeq) handleSearchError(it)
        }))
    }

    private fun querySearchResult(it: String?): Observable<StockSearchResult> {
        // The limit is passed to the DAO, and the list is also cut to searchLimit afterwards. For
        // example, 60 returned rows keep only the first 50, and a null result passes through as
        // null.
        var stocks = StockDao.searchByKeywordLimit(it, searchLimit)
        stocks?.let { sts ->
            if (sts.size > searchLimit) {
                stocks = sts.subList(0, searchLimit)
            }
        }
        return Observable.just(StockSearchResult(it, stocks))
    }

    private fun handleSearchResult(keyWord: String?, result: StockSearchResult) {
        // The status is decided on the unfiltered result, before the quotable-type filter below. A
        // result holding only non-quotable types therefore still sets status 2 but publishes an
        // empty list.
        if (result.stocks.isNullOrEmpty()) {
            // 没有搜索到数据
            loadStatusLiveData.value = LoadStatus(4)
        } else {
            // 找到了数据
            loadStatusLiveData.value = LoadStatus(2)
        }

        // querySearchResult builds the result with the keyword as its name, so this matches for
        // results of the same call; only entries whose dataType passes isQuotableType are
        // published.
        if (result.name == keyWord) {
            val newStockName = ArrayList<StockBean>()
            result.stocks.forEach {
                if (StockTypeCatalog.isQuotableType(it.dataType)) {
                    newStockName.add(it)
                }
            }
            stockListLiveData.value = newStockName
        }
    }

    private fun handleSearchError(it: Throwable) {
        // Only the load status changes on error; stockListLiveData keeps whatever the previous
        // search published.
        loadStatusLiveData.value = (LoadStatus(3))
    }

    /**
     * 添加自选
     * @param b StockBean
     */
    fun addOptionStock(bean: StockBean) {
        // Unlike the pool screen, StockBean already carries windCode and an int dataType, so both
        // are passed without conversion.
        WatchListManager().addWithName(
            bean.windCode,
            bean.dataType,
            bean.stockName,
            object : ResultCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    optionLiveData.value = 1
                    optionDialogLiveData.value = bean
                }

                override fun onFailed(code: String?, msg: String?) {
                    ToastUtil.showShortText(msg)
                }

            }
        )

    }

    /**
     * 删除自选
     * @param bean StockBean
     */
    fun deleteOptionStock(bean: StockBean) {
        WatchListManager.deleteByCode(
            "1",
            bean.windCode,
            bean.dataType,
            object : ResultCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    optionLiveData.value = 2
                }

                override fun onFailed(code: String, msg: String) {
                    ToastUtil.showShortText(msg)
                }
            }
        )

    }


}
