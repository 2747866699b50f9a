/*
 * Keeps the selected stock and its market in two LiveData objects that follow each other.
 * Selecting a stock moves the market to the one derived from the stock's dataType, and switching
 * to a market that does not match the current stock clears that stock. A search looks the code up
 * in StockDao on the IO dispatcher and falls back to a bean built from the given fields. The
 * trade-limitation query publishes its result only while the stock it was asked for is still the
 * one selected.
 */
package com.dordevo.trade.placeorder.component.stocksearch.vm

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.placeorder.component.stocksearch.LimitationData
import com.draledor.common.tools.CodeConverter
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.viewmodel.BaseVM
import api2.TradeApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import stock2.Market2

@Deprecated(message = "")
class TransStockVM(application: Application) : BaseVM(application) {

    var stockTypeLiveData = MediatorLiveData<Market2>()

    val orderType = MutableLiveData<Int>()
    val entrustBs = MutableLiveData<Int>()

    private val stockLiveData = MediatorLiveData<StockBean?>()

    @Deprecated("逐步废弃，改为监听kmp中的股票信息")
    val stockLD: MutableLiveData<StockBean?>
        get() = stockLiveData

    val selectedMinuteLiveData = MediatorLiveData<Int>()

    private var searching = false
    private var ready = true

    init {
        stockTypeLiveData.setValueAnyway(DataTypeStrategy.getDefaultStrategy())
        // Clear the selected stock when the market no longer matches its data type
        stockLiveData.addSource(stockTypeLiveData) { stockType ->
            val dataType = stockLiveData.value?.dataType
            // A null stock also clears here; a stock whose dataType maps to the new market is
            // kept, so the market change made by the source below does not undo the selection.
            if (dataType == null || stockType != DataTypeStrategy.getStrategyByType(dataType)) {
               setStock(null)
            }
        }
        // Follow the market of the selected stock
        stockTypeLiveData.addSource(stockLiveData) {
            // A null stock leaves the market unchanged, so clearing the stock cannot trigger
            // another clear.
            it?.let {
                val dataTypeStrategy = DataTypeStrategy.getStrategyByType(it.dataType)
                switchMarket(dataTypeStrategy)
            }
        }

    }

    private fun createStockBean(code: String, stockName: String?, dataType: Int): StockBean {
        return StockBean().apply {
            this.dataType = dataType
            windCode = code
            stockCnName = stockName
        }
    }

    fun performSearchByStockInfo(stockCode: String?, stockName: String?, dataType: Int) {
        if (stockCode.isNullOrBlank()) return

        searching = true
        viewModelScope.launch {
            // The database lookup runs on IO; if the code is not stored, a bean is built from the
            // caller's code, name and dataType instead.
            flowOf(stockCode).map { code -> StockDao.findByCode(code) ?: createStockBean(code, stockName, dataType) }
                .flowOn(Dispatchers.IO).catch {
                    // catch only sees failures from the upstream lookup: the stock is cleared and
                    // the searching flag is reset.
                    setStock(null)
                    setSearching(false)
                }.collect { newStockBean ->
                    setStock(newStockBean, true)
                }
        }
    }


    fun queryTradeForbidden() {
        // Clears any earlier result first, so observers never see a limitation that belongs to a
        // previous stock.
        tradeLimitation.setValueAnyway(null)
        val stockBean = stockLiveData.value ?: return // 获取当前的 StockBean，如果为空则直接返回
        val code = stockBean.windCode ?: return // 获取 windCode，如果为空则直接返回

        // 如果是期货类型的code，直接返回，不查询
        if (FutureDataTypeUtil.isFutureDataType(stockBean.dataType)) return

        // 获取市场信息
        val market = CodeConverter.marketLetter(stockBean.dataType)

        // 启动协程进行查询
        viewModelScope.launch(Dispatchers.Default) {
            // market is the letter CodeConverter derives from the stock's dataType, sent together
            // with windCode.
            val res: LimitationData? = TradeApiFactory.tradeFinanceApi().queryStockTradeForbidden(market, code).convertOf()

            // 在主线程更新结果
            withContext(Dispatchers.Main) {
                // Compared by identity: if another bean was selected while the request ran, even
                // one with the same code, the stale result is dropped.
                if (stockLiveData.value === stockBean) tradeLimitation.setValueAnyway(res)
            }
        }
    }


    val tradeLimitation = MutableLiveData<LimitationData>()


    @JvmOverloads
    fun setStock(stock: StockBean?, ignoreSame: Boolean = false) {
        // ignoreSame routes through setValueNotSame; the search path uses it, while other callers
        // use setValueAnyway.
        if (ignoreSame) {
            stockLiveData.setValueNotSame(stock)
        } else {
            stockLiveData.setValueAnyway(stock)
        }
    }

    /**
     * Falls back to the default strategy when no market has been set.
     */
    val currentStockType: Market2 get() = stockTypeLiveData.value ?: DataTypeStrategy.getDefaultStrategy()

    /** Selects the stock given by its code, name and data type. */
    fun switchStock(windCode: String?, stockName: String?, dataType: Int) {
        // Passes no ignoreSame flag, so the stock is set through setValueAnyway even when an equal
        // bean is already selected.
        setStock(StockBean().apply {
            this.windCode = windCode
            stockCnName = stockName
            this.dataType = dataType
        })
    }

    fun switchMarket(stockType: Market2) {
        stockTypeLiveData.setValueNotSame(stockType)
    }

    fun getStock() = stockLD.value

    fun isSearching() = searching
    fun setSearching(value: Boolean) {
        this.searching = value
    }


}
