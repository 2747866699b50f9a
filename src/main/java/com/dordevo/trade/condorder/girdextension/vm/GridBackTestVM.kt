/*
 * Shows backtest results for one stock: a recommended result from the market data API plus
 * user-defined results and delete markers kept in GridBackTestResultRepository. stockBaseInfoBean
 * is lateinit and must be assigned before loadData or any query runs. Custom results are queried
 * only after a recommended result with a nonzero trade count arrives, so they are not loaded when
 * there is no recommendation. The insert and delete methods only forward to the repository and set
 * no LiveData, so a caller must call queryCustomResults again to show the change.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.common.dao.GridBackTestResultRepository
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultDeleteOperateBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestStockBaseInfoBean
import com.draledor.common.tools.CodeConverter
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import api2.TradeApiFactory

class GridBackTestVM(application: Application) : InitLoadVM(application) {

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException; every request
     * below uses its stockCode.
     */
    lateinit var stockBaseInfoBean: BackTestStockBaseInfoBean

    // 推荐的回测结果
    val recommendBackTestResultLiveData: MutableLiveData<BackTestResultBean> = MutableLiveData()

    // 自定义回测结果
    val customBackTestResultLiveData: MutableLiveData<MutableList<BackTestResultBean>> = MutableLiveData()

    // 推荐的回测结果删除操作
    val deleteOperateLiveData: MutableLiveData<BackTestResultDeleteOperateBean> = MutableLiveData()

    /**
     * Each instance of this VM creates its own repository.
     */
    val dataBaseRepository: GridBackTestResultRepository = GridBackTestResultRepository()

    override fun loadData() {
        loadRecommendResult()
    }

    fun loadRecommendResult() {
        TradeApiFactory.marketDataApi()
            .queryBackTestRecommend(stockBaseInfoBean.stockCode, CodeConverter.marketLetter(stockBaseInfoBean.dataType))
            .subscribeOnMainThread(object : HttpLoadStatusObserver<BackTestResultBean>(loadStatusLiveData, 1) {
                override fun onResult(data: BackTestResultBean) {
                    // A null or "0" tradeCount counts as no result. For example, "0" sets the
                    // no-data flag and posts null so observers clear the view, and
                    // queryCustomResults is never reached.
                    if (data.tradeCount == null || TextUtils.equals(data.tradeCount, "0")) {
                        setNoData(true)
                        recommendBackTestResultLiveData.value = null
                    } else {
                        recommendBackTestResultLiveData.value = data
                        queryCustomResults()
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
     * 查询推荐回测结果的删除操作
     */
    fun queryDeleteOperate() {
        // Lookup is by stockCode only, and the repository callback's value is posted unchanged.
        dataBaseRepository.queryGridBackTestResultDeleteOperate(stockBaseInfoBean.stockCode) { deleteOperate ->
            deleteOperateLiveData.value = deleteOperate
        }
    }

    /**
     * 添加自定义策略记录
     * @param backTestResultBean BackTestResultBean
     */
    fun insertCustomStrategy(backTestResultBean: BackTestResultBean) {
        dataBaseRepository.insertBackTestResult(backTestResultBean)
    }

    /**
     * 插入一个回测结果删除操作
     * @param bean BackTestResultDeleteOperateBean
     */
    fun insertStrategyDeleteOperate(bean: BackTestResultDeleteOperateBean) {
        dataBaseRepository.insertGridBackTestResultDeleteOperate(bean)
    }

    /**
     * 删除自定义策略
     * @param backTestResultBeanId Long
     */
    fun deleteCustomStrategy(backTestResultBeanId: Long) {
        dataBaseRepository.deleteBackTestResult(backTestResultBeanId)
    }

    /**
     * 查询用户自定义结果
     */
    fun queryCustomResults() {
        // The results are copied into a new list, and entries whose cycType is 6 or 7 are removed
        // through the iterator, which avoids a ConcurrentModificationException. A null cycType
        // gives null and is kept, so [1, 6, null] becomes [1, null]. A null or empty result still
        // posts an empty list, not null.
        dataBaseRepository.queryGridBackTestResult(stockBaseInfoBean.stockCode) { results ->
            val newResults = mutableListOf<BackTestResultBean>()
            if (!results.isNullOrEmpty()) {
                newResults.addAll(results.toList())

                val iterator = newResults.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next() // 获取当前元素
                    if (item.cycType?.toInt() == 6 || item.cycType?.toInt() == 7) {
                        iterator.remove() // 安全删除当前元素
                    }
                }

            }
            customBackTestResultLiveData.value = newResults
        }
    }

}
