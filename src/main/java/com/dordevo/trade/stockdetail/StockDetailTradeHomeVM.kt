/*
 * Holds the state of the stock detail trade area: data type, login flag, display name, and the
 * stock code as `LiveData`. The fragment sets these from its arguments. For a main futures code,
 * the published stock code is resolved through a trade API call on a background dispatcher.
 * Otherwise the given code is published unchanged.
 */
package com.dordevo.trade.stockdetail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.utils.dataTypeToIStockType
import com.dordevo.trade.placeorder.component.futurevaliddate.isMainFuturesCode
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import api2.TradeApiFactory
import stock2.Market2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StockDetailTradeHomeVM(application: Application) : LoadDataVM(application) {
    override fun loadInitData() {
    }

    var dataType = 10000
        private set
    var loggedIn = false
        private set


    /**
     * Recomputed on every read from `dataType`, so it always follows the latest `setDataType`.
     */
    val exchangeType: String
        get() = dataType.dataTypeToIStockType().getExchangeType(null)


    val stockType: Market2 get() = DataTypeStrategy.getStrategyByType(dataType)
    var stockCode = MutableLiveData<String>()
        private set
    var stockName = ""
        private set

    fun queryMainFutureCode(code: String?) {
        when {
            // A null, blank or non-main-futures code is published directly, so observers can
            // receive null.
            code == null || code.isBlank() || !isMainFuturesCode(dataType, code) -> stockCode.setValueAnyway(
                code
            )
            else -> {
                // The network call runs on `Dispatchers.Default`. The result is posted back on
                // `Main` before the `LiveData` value is set.
                viewModelScope.launch(Dispatchers.Default) {
                    TradeApiFactory.orderApi().queryMainFuturesCode(code, dataType.toString()).convertOf().let { appointStockCode ->
                        withContext(Dispatchers.Main) {
                            stockCode.setValueAnyway(appointStockCode)
                        }
                    }
                }
            }

        }


    }
        fun setLoggedIn(value: Boolean) {
            loggedIn = value
        }

    fun setDataType(value: Int) {
        this.dataType = value
    }
    /**
     * This replaces the `LiveData` object itself. Observers attached to the previous instance stop
     * receiving updates.
     */
    fun setStockCode(value: MutableLiveData<String>) {
        stockCode = value
    }
        fun setStockName(value: String) {
            stockName = value
        }
}
