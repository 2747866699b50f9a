/*
 * Tracks whether the selected stock can be sold short, and fetches its short-sale data for the
 * order screen. A host wires stock and order-type LiveData in through observerStockChange. Each
 * stock change updates stockBean and stockType, then either requests short info from the US or HK
 * endpoint or clears shortInfoData to null. loadData separately fills the HK whitelist flag and
 * the hkShortSale permission flag. Callers read results through the exposed LiveData, or through
 * getShortInfoBean, which answers at once from the cached value or waits for the next emission.
 */
package com.dordevo.trade.placeorder.main.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.api2.ApiProvider
import app.api2.WhiteListManager
import api2.TradeApiFactory
import com.hs.kmp.biz.util.isFuture
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.utils.getIStockType
import com.draledor.stock.bean.trans.ShortInfoBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.InitLoadVM
import stock2.Market2

class ShortInfoVM(application: Application) : InitLoadVM(application) {

    /**
     * Current stock, set by the stockBean observer; requestShortInfo and loadShortInfo read it, so
     * they do nothing until it has been set.
     */
    private var stockBean: StockBean? = null
    private val hkShortSaleFlag = MutableLiveData<Boolean>()
    private val shortInfoData = MutableLiveData<ShortInfoBean?>()

    // 是否在港股做空白名单
    private val hkShortSupportInWhiteList = MutableLiveData(false)

    private val refreshAmountLayout = MediatorLiveData<Boolean>()
    private var entrustType = TradeOrderType.HK_NORMAL

    private var stockType: Market2 = DataTypeStrategy.getDefaultStrategy()


    private class OneShotObserver(
        private val callback: (ShortInfoBean?) -> Unit,
        private val vm: ShortInfoVM
    ) : Observer<ShortInfoBean?> {
        // Stays false during registration, so the value already held is not delivered.
        var ready = false

        override fun onChanged(t: ShortInfoBean?) {
            if (!ready) return
            // 执行回调
            callback(t)
            // 移除观察者，只对第一次改变感兴趣
            vm.shortInfoData.removeObserver(this)
        }
    }

    /**
     * The callback waits for the next value written to shortInfoData after this call, then the
     * observer removes itself; any value already held is skipped.
     */
    private fun observeShortInfoOnce(callback: (ShortInfoBean?) -> Unit) {
        val observer = OneShotObserver(callback, this)
        shortInfoData.observeForever(observer)
        observer.ready = true
    }

    /**
     * 判断香港做空功能是否开启
     */
    fun isHkShortSaleEnabled(): Boolean {
        return hkShortSaleFlag.value == true
    }

    private fun queryHkShortSalePermission() {
        val vm = this
        vm.request(
            TradeApiFactory.financeApi().queryTradePermission("hkShortSale"),
            { vm.addToComposite(it) },
            {
                // The flag is true only when the hkShortSale entry in the result map is the
                // integer 1; a missing entry gives false.
                vm.hkShortSaleFlag.value = (it["hkShortSale"] as Int?) == 1
            })
    }

    // 是否支持做空
    fun isShortSaleSupported(): Boolean {
        // US and HK both defer to the market's isMarginOpen flag, so a US market with margin
        // closed gives false.
        return if (stockType.isUs()) {
            stockType.isMarginOpen
        } else if (stockType.isHk()) {
            stockType.isMarginOpen
        } else {
            // 其他市场不支持做空
            false
        }
    }

    fun changeStockType(stockType: Market2) {
        this.stockType = stockType
        // Recomputes support for the new market and pushes it into refreshAmountLayout so
        // observers can redraw the amount area.
        refreshAmountLayout.setValueAnyway(isShortSaleSupported())
    }

    fun getHKShortSaleFlagLD(): LiveData<Boolean> = hkShortSaleFlag

    fun getHkShortSupportInWhiteListLiveData(): LiveData<Boolean> {
        return hkShortSupportInWhiteList
    }

    fun getShortInfoBean(stock: StockBean, result: (ShortInfoBean?) -> Unit) {
        // The cached bean is reused only when it is non-null and the stock asked for equals the
        // current one. For example, data held for stock A while stock B is asked for falls through
        // to waiting.
        val data = shortInfoData.value?.takeIf { stock == this.stockBean }
        if (data != null) {
            result(data)
            return
        }
        observeShortInfoOnce(result)
    }

    /**
     * 获取短期做空的数据
     */
    fun requestShortInfo() {
        val stockCode = stockBean?.windCode
        // A null or blank windCode ends here with no request and leaves shortInfoData unchanged.
        if (stockCode.isNullOrBlank()) {
            return
        }
        val exchangeType = stockBean?.getIStockType()?.getExchangeType(null) ?: ""
        val dataType = stockBean?.dataType?.toString() ?: ""
        loadShortInfo(stockCode, exchangeType, dataType)
    }

    private fun loadShortInfo(stockCode: String, exchangeType: String, dataType: String) {
        // 期货不需要判断
        if (exchangeType.isFuture()) return
        // 查询股票信息
        val request = when {
            // Options are checked first, so an option that is also a US or HK stock never gets a
            // request.
            stockBean?.isOption() == true -> null
            // 美股短期做空数据获取
            stockBean?.isUSStock() == true -> ApiProvider.getKeyPointApi()
                .queryShortInfo(stockCode, exchangeType, dataType)
            // 港股短期做空数据获取
            stockBean?.isHKStock() == true -> TradeApiFactory.financeApi()
                .querySellShortStockInfo(stockCode, exchangeType, dataType)
            // 不是美股或港股不支持做空
            else -> null
        }
        val nonNullRequest = request ?: return
        val vm = this
        // Success writes the returned bean, and any error writes null, so observers see the old
        // data cleared.
        vm.request(
            nonNullRequest,
            { vm.addToComposite(it) },
            { shortInfoData.setValueNotSame(it) },
            { _, _ -> shortInfoData.setValueNotSame(null) })
    }

    // 外部需要监听的
    fun getShortInfoLiveData(): LiveData<ShortInfoBean?> = shortInfoData

    fun observerStockChange(
        lifecycleOwner: LifecycleOwner,
        stockBeanLiveData: LiveData<StockBean?>,
        entrustTypeLiveData: LiveData<TradeOrderType>
    ) {
        // On each new stock the type switch runs before the support check, so isShortSaleSupported
        // sees the new market; when getIStockType is null, the previous market stays in effect.
        stockBeanLiveData.observe(lifecycleOwner) { stock ->
            stockBean = stock
            // 切换股票，都得changeStockType一下
            if (stock != null && stock.getIStockType() != null) {
                // This passes the stock type taken from the new stock and re-emits refreshAmountLayout.
                changeStockType(stock.getIStockType()!!)
            }
            // A request is sent only for a non-null, non-option stock in a market with margin
            // open; in any other case the data is cleared.
            if (stock != null && isShortSaleSupported() && !stock.isOption()) {
                // 每次切换股票都去请求一次接口
                requestShortInfo()
            } else {
                shortInfoData.setValueNotSame(null)
            }
        }
        // An order-type change re-requests short info for the current stock without clearing the
        // old data first.
        entrustTypeLiveData.observe(lifecycleOwner) {
            entrustType = it
            if (isShortSaleSupported()) {
                requestShortInfo()
            }
        }
    }

    fun refreshAmountLayoutLiveData(): LiveData<Boolean> {
        return refreshAmountLayout
    }

    override fun loadData() {
        val vm = this
        // 获取港股做空白名单的状态
        WhiteListManager.checkBiz42 {
            vm.hkShortSupportInWhiteList.setValueNotSame(it)
        }
        // 港股做空功能的权限
        queryHkShortSalePermission()
    }
}
