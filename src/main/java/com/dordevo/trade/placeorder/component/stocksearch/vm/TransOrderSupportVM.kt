/*
 * Tracks two flags, both starting at true, that say whether the stock chosen for an order can be
 * traded. observerStockChange feeds each stock emission in. An A-share resets supportFlag and
 * queries the AHK cycle flag, another stock resets ahkCycleFlag and queries its currency, and null
 * resets both. A response is applied only while it still matches currentStock, and a failed
 * request sets its flag back to true.
 */
package com.dordevo.trade.placeorder.component.stocksearch.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.placeorder.component.stocksearch.CurrencyCodeBean
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable

//支持的股票类型
@Deprecated("")
class TransOrderSupportVM(application: Application) : InitLoadVM(application) {
    private val supportFlag = MutableLiveData<Boolean>(true)
    private val ahkCycleFlag = MutableLiveData<Boolean>(true)
    /**
     * The last stock seen by the observer. Both response paths compare its windCode to drop
     * answers for a stock that has since been replaced.
     */
    private var currentStock: StockBean? = null

    override fun loadData() {

    }

    /**
     * 观察股票变化
     */
    fun observerStockChange(
        lifecycleOwner: LifecycleOwner,
        stockBeanLiveData: LiveData<StockBean?>
    ) {
        stockBeanLiveData.observe(lifecycleOwner) {
            currentStock = it
            if (it != null) {
                if (it.isAStock()) {
                    supportFlag.setValueNotSame(true)
                    refreshAStockFlags(it)
                } else {
                    ahkCycleFlag.setValueNotSame(true)
                    loadCurrencyInfo(it)
                }
            } else {
                onCleared()
                supportFlag.setValueNotSame(true)
                ahkCycleFlag.setValueNotSame(true)
            }
        }
    }

    fun getSupportFlag(): LiveData<Boolean> {
        return supportFlag
    }

    fun getAhkCycleFlag(): LiveData<Boolean> {
        return ahkCycleFlag
    }

    /**
     * The observer calls this only with an A-share, so the fallback that resets ahkCycleFlag runs
     * only for a null or non-A bean.
     */
    private fun refreshAStockFlags(stockBean: StockBean?) {
        stockBean?.takeIf { it.isAStock() }?.let {
            loadAhkCycleFlag(it)
        } ?: run {
            onCleared()
            ahkCycleFlag.setValueNotSame(true)
        }
    }

    //查询币种信息
    private fun loadCurrencyInfo(stockBean: StockBean) {
        request(
            api = TradeApiFactory.orderApi().queryStockCurrencyCode(
                StringUtils2.toStringOrEmpty(stockBean.dataType),
                stockBean.windCode
            ),
            onStart = this::addDisposable,
            onResultCallback = this::onCurrencyLoaded,
            onFailed = this::onCurrencyError,
        )
    }

    private fun addDisposable(disposable: Disposable) {
        addToComposite(disposable)
    }

    private fun onCurrencyLoaded(bean: CurrencyCodeBean) {
        updateCurrencyFlag(bean)
    }

    private fun updateCurrencyFlag(data: CurrencyCodeBean?) {
        // A mismatched securityCode leaves supportFlag unchanged. HK stocks pass with a blank code
        // or HKD, and US stocks with a blank code or USD, so an HK stock answered with CNY gives
        // false. Other markets are left as they are.
        currentStock?.takeIf { it.windCode == data?.securityCode }?.let { curStock ->
            if (curStock.isHKStock()) {
                supportFlag.setValueNotSame(
                    data?.currencyCode.isNullOrBlank()
                            || data?.currencyCode == "HKD"
                )
            } else if (curStock.isUSStock()) {
                supportFlag.setValueNotSame(
                    data?.currencyCode.isNullOrBlank()
                            || data?.currencyCode == "USD"
                )
            }
        }
    }

    private fun onCurrencyError(code: String, msg: String) {
        // A failed currency lookup counts the stock as supported instead of blocking it.
        supportFlag.setValueNotSame(true)
    }

    private fun loadAhkCycleFlag(stockBean: StockBean) {
        // The result callback checks currentStock again, so an answer for a stock replaced while
        // the request ran is ignored.
        request(
            api = TradeApiFactory.orderApi().queryAhkCycleFlag(
                stockBean.dataType.toString(),
                stockBean.windCode
            ),
            onStart = this::trackAhkDisposable,
            onResultCallback = { map: HashMap<String, Int> ->
                if (currentStock?.windCode == stockBean.windCode) onAhkCycleLoaded(map)
            },
            onFailed = this::onAhkCycleError
        )
    }

    private fun trackAhkDisposable(disposable: Disposable) {
        addToComposite(disposable)
    }

    private fun onAhkCycleLoaded(map: HashMap<String, Int>) {
        // True when the key is missing or holds any value other than 0, so 1 gives true and only 0
        // gives false.
        ahkCycleFlag.setValueAnyway(
            map["ahkCycleFlag"] == null || map["ahkCycleFlag"] as Int? !in hashSetOf(
                0,
                null
            )
        )
    }

    private fun onAhkCycleError(code: String, msg: String) {
        ahkCycleFlag.setValueNotSame(true)
    }
}
