/*
 * Loads the whole grid stock pool from the market data API into stockListLiveData and lets the
 * user add a pool entry to the watch list or remove it. InitLoadVM's loadData starts the request,
 * and its disposable is handed to addToComposite when the request starts. Watch-list results are
 * reported through optionLiveData. Only a successful add also posts the bean to
 * optionDialogLiveData. Any failure just shows the message in a toast.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean
import com.dordevo.trade.condorder.girdextension.bean.GridStockPoolListBean.GridStockPoolBean
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.InitLoadVM
import stock.watchlist.WatchListManager
import hr.ResultCallback
import io.reactivex.disposables.Disposable
import api2.TradeApiFactory

class GridBackTestSearchStockGirdVM(application: Application) : InitLoadVM(application) {

    /**
     * 股列表
     */
    val stockListLiveData = MutableLiveData<List<GridStockPoolBean>>()

    val optionLiveData = MutableLiveData<Int>() // 1、添加 2、移除
    /**
     * Set only after a successful add, never on removal, so after a delete it still holds the last
     * bean that was added.
     */
    val optionDialogLiveData = MutableLiveData<GridStockPoolBean>()


    override fun loadData() {
        loadStockList()
    }

    /**
     * 获取推荐回测标的池列表
     */
    fun loadStockList() {
        TradeApiFactory.marketDataApi().queryGridStockPoolAll().subscribeOnMainThread(object :
            HttpLoadStatusObserver<GridStockPoolListBean>(loadStatusLiveData, 1) {
            override fun onResult(data: GridStockPoolListBean) {
                // The list is posted before the empty check, so observers receive an empty or null
                // list as well as the no-data flag.
                stockListLiveData.value = data.stockList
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
     * 添加自选
     * @param b GridStockPoolBean
     */
    fun addOptionStock(bean: GridStockPoolBean) {
        // The pool bean's string dataType is turned into an int by StringUtils2.parseIntOrZero
        // before being passed to the watch list.
        WatchListManager().addWithName(
            bean.stockCode,
            StringUtils2.parseIntOrZero(bean.dataType),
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
     * @param bean GridStockPoolBean
     */
    fun deleteOptionStock(bean: GridStockPoolBean) {
        // The same parsed dataType and stockCode are used as on add, so a removal targets the
        // entry an add created.
        WatchListManager.deleteByCode(
            "1",
            bean.stockCode,
            StringUtils2.parseIntOrZero(bean.dataType),
            object : ResultCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    // Removal posts only the code 2 and leaves optionDialogLiveData unchanged.
                    optionLiveData.value = 2
                }

                override fun onFailed(code: String, msg: String) {
                    ToastUtil.showShortText(msg)
                }
            }
        )
    }
}
