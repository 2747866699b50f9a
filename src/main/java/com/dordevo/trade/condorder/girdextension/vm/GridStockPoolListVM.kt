/*
 * Loads the grid stock pool for marketType and keeps an unsorted copy in stockPool. It serves the
 * loaded list sorted, restored to pool order, or refreshed with live prices. Sorting and price
 * updates change the list held by stockListLiveData in place and post it again. As a result
 * stockListLiveData, stockSortLiveData and stockRefreshLiveData can all hold the same MutableList
 * instance, and a change made through one shows in the others. marketType is passed straight to
 * the request, so it must be set before loadData.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean.GridStockPoolBean
import com.draledor.common.tools.StringUtils2
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.bean.StockEntity
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import api2.TradeApiFactory

class GridStockPoolListVM(application: Application) : InitLoadVM(application) {


    var marketType: String? = null

    /**
     * addAll copies bean references, not beans: prices written in updateLastPrice also show here,
     * but sorting does not change this list's order.
     */
    private val stockPool = mutableListOf<GridStockPoolBean>()


    val stockListLiveData = MutableLiveData<MutableList<GridStockPoolBean>>()

    val stockSortLiveData = MutableLiveData<MutableList<GridStockPoolBean>>()

    /**
     * 刷新个股行情
     */
    val stockRefreshLiveData = MutableLiveData<MutableList<GridStockPoolBean>>()

    /**
     * 更新时间
     */
    val updateTimeLiveData = MutableLiveData<String>()

    override fun loadData() {

        loadStockPool()
    }

    /**
     * Matches by stockCode; a stock missing from stockMap gets null lastPrice and highAndLow
     * rather than keeping its old values. A null or empty list posts nothing.
     */
    fun updateLastPrice(stockMap: Map<String, StockEntity>) {
        val oldList = stockListLiveData.value?.let {
            it.ifEmpty { null }
        }

        oldList?.forEach {
            val tmpStock: StockEntity? = stockMap[it.stockCode]
            it.lastPrice = tmpStock?.lastPrice
            it.highAndLow = tmpStock?.highAndLow
        }
        if (oldList != null) {
            stockRefreshLiveData.value = oldList
        }
    }

    /**
     * 获取推荐回测标的池列表
     */
    fun loadStockPool() {
        TradeApiFactory.marketDataApi().queryGridStockPool(marketType)
            .subscribeOnMainThread(object :
                HttpLoadStatusObserver<GridStockPoolListBean>(loadStatusLiveData, 1) {
                override fun onResult(data: GridStockPoolListBean) {
                    // Replaced on each successful load so that a later restore uses the latest
                    // pool order.
                    stockPool.clear()
                    stockPool.addAll(data.stockList)

                    stockListLiveData.value = data.stockList
                    updateTimeLiveData.value = data.updateTime
                    if (data.stockList.isNullOrEmpty()) {
                        setNoData(true)
                    }
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                }

                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

            })
    }

    /**
     * 个股排序
     * @param sortType Int 排序类型
     * @param isDescending Boolean? 是否降序
     */
    fun sortStockList(sortType: Int, isDescending: Boolean?) {
        // A non-null isDescending sorts; null restores the pool order, but only if
        // stockSortLiveData already holds a non-empty list from an earlier sort, otherwise nothing
        // happens.
        isDescending?.let {
            val oldList = stockListLiveData.value?.let {
                it.ifEmpty { null }
            }
            // Sorts in place, so stockListLiveData's own list is reordered before being posted to
            // stockSortLiveData.
            oldList?.sortWith { o1, o2 ->
                compareStocks(sortType, isDescending, o1, o2)
            }
            if (oldList != null) {
                stockSortLiveData.value = oldList
            }
        } ?: run {
            // Clears the list held by stockSortLiveData and refills it from stockPool. Prices stay
            // current because the beans are shared, but the order returns to the loaded order.
            stockSortLiveData.value?.let {
                it.ifEmpty { null }
            }?.let {
                it.clear()
                it.addAll(stockPool)

                // When both LiveData hold the same list, this clears and refills it a second time;
                // the content still ends in stockPool order.
                stockListLiveData.value?.clear()
                stockListLiveData.value?.addAll(stockPool)
                // Only stockSortLiveData is posted; stockListLiveData's observers are not notified
                // here.
                stockSortLiveData.value = it
            }
        }
    }

    /**
     * 比较两只个股
     * @param sortType Int //排序类型
     * @param isDescending Boolean //是否降序
     * @param o1 GridStockPoolBean //排序类第一个个股--比较对象
     * @param o2 GridStockPoolBean //排序类第二个个股--比较对象
     * @return Int 0 -> 相等，1 -> o1排在后，-1 -> o1排在前
     */
    private fun compareStocks(
        sortType: Int,
        isDescending: Boolean,
        o1: GridStockPoolBean,
        o2: GridStockPoolBean
    ): Int {
        // sortType 1 compares lastPrice, 2 bestYield and 3 swing; any other value gives 0.0 on
        // both sides, so every pair is equal and the stable sort keeps the current order.
        val sortTextO1: String?
        val sortTextO2: String?
        when (sortType) {
            1 -> {
                sortTextO1 = o1.lastPrice
                sortTextO2 = o2.lastPrice
            }
            2 -> {
                sortTextO1 = o1.bestYield
                sortTextO2 = o2.bestYield
            }
            3 -> {
                sortTextO1 = o1.swing
                sortTextO2 = o2.swing
            }
            else -> {
                sortTextO1 = null
                sortTextO2 = null
            }
        }
        // A null field counts as 0.0, and the text otherwise goes through
        // StringUtils2.parseDoubleOrZero, so missing values sort as zero.
        val sortValueO1: Double = (if (null == sortTextO1) 0.0 else StringUtils2.parseDoubleOrZero(sortTextO1))
        val sortValueO2: Double = (if (null == sortTextO2) 0.0 else StringUtils2.parseDoubleOrZero(sortTextO2))

        // Ascending example: o1 "10.5" and o2 "9" give 1.5, which returns 1 and puts o1 after o2.
        // Descending gives -1.5, which returns -1.
        val result: Double = if (isDescending) {
            sortValueO2 - sortValueO1
        } else {
            sortValueO1 - sortValueO2
        }

        // Returning only the sign, rather than casting the difference, keeps a gap such as 0.3
        // from becoming 0 and being treated as equal.
        if (result == 0.0) {
            return 0
        } else if (result > 0.0) {
            return 1
        }
        return -1
    }

}
