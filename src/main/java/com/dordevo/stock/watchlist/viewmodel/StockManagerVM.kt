/*
 * Fetches quote snapshots for watchlist stocks and uses them to update each stock's type, status
 * and name in place. It then publishes the updated list, and the stocks judged disabled, through
 * LiveData. It also sends a new stock order for a group and reports the outcome in orderResult.
 * queryStockQuotes runs two requests at once on the IO dispatcher: every stock goes to the normal
 * query, and US options plus type 20005 stocks (when isEnabled) also go to a compose query.
 * Results are matched to stocks by securityCode.
 */
package com.dordevo.stock.watchlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.new_.helper.createComposeServerSnapShot
import com.dordevo.stock.watchlist.new_.helper.isDisabledWatchlistQuote
import com.dordevo.stock.watchlist.util.buildRequestParams
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.coroutine.convertOf
import hr.ResultCallback
import app.device.isEnabled
import app.chart2.WatchlistHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class StockManagerVM : ViewModel() {

    /**
     * Set to true when sortStocks2 reports success and to false when it fails.
     */
    val orderResult = MutableLiveData<Boolean>()
    val disabledStocks = MutableLiveData<List<WatchlistBean>?>()
    val updateList = MutableLiveData<List<WatchlistBean>>()
    /**
     * Replaced on each queryStockQuotes run, and only this class can write it.
     */
    var emptyQuoteCodes: Set<String> = emptySet()
        private set

    protected suspend fun getComposeRequestResult(codes: String?): List<QuotesSnapshot>? {
        return API.stockQuotationApi()
            .queryMainPageQuotations("/hq/querySelectionDetailByCodes", codes, "")
            .convertOf()
    }

    fun queryStockQuotes(stocks: List<WatchlistBean>) {
        viewModelScope.launch(Dispatchers.IO) {
            val queryCodes = WatchlistHelper.buildWatchlistJson(stocks)
            // Stocks served by the compose query. The same test is repeated for each stock in the
            // loop below, so the two must stay in sync.
            val optionStocks = stocks.filter { stock ->
                MarketTypeChecker.isUsOption(stock.dataType.toString()) ||
                        (stock.dataType == 20005 && isEnabled)
            }
            // 并发查询优化
            val normalDeferred = async {
                API.stockQuotationApi().queryQuotationsByCodes(queryCodes).convertOf()
            }

            val optionDeferred = async {
                if (optionStocks.isNotEmpty()) {
                    // Only the first component of buildRequestParams is used, as the codes string.
                    val (optionCodes) = buildRequestParams(optionStocks)
                    getComposeRequestResult(optionCodes)
                } else null
            }
            // Both awaits come after both async starts, so the requests overlap. Awaiting the
            // first before starting the second would run them one after the other.
            val normalSnapshots = normalDeferred.await()
            val optionSnapshots = optionDeferred.await()
            // Example: option snapshots with dataType 0, 0, 5 and codes A, null, B give {A}.
            emptyQuoteCodes = (optionSnapshots ?: emptyList())
                .asSequence()
                .filter { it.dataType == 0 }
                .mapNotNull { it.securityCode }
                .toSet()

            //用于记录被禁用的股票
            val noQuotesStocks = mutableListOf<WatchlistBean>()
            stocks.forEach { stock ->
                val isOption = MarketTypeChecker.isUsOption(stock.dataType.toString())
                val isOverNight = stock.dataType == 20005 && isEnabled
                val usePrimarySnapshot = isOption || isOverNight
                val snapshots = if (usePrimarySnapshot) {
                    optionSnapshots
                } else {
                    normalSnapshots
                }

                val matchedSnapshot = snapshots?.find {
                    it.securityCode == stock.securityCode
                }

                // With no matching snapshot, compose-served stocks are never disabled. Other
                // stocks use the isQuotesAvailable result on their current type and status
                // directly as the disable flag.
                val disable = if (matchedSnapshot == null) {
                    if (usePrimarySnapshot) {
                        false
                    } else {
                        WatchlistHelper.isQuotesAvailable(
                            stock.dataType,
                            stock.status
                        )
                    }
                } else {

                    // Runs for any matched type 20005 stock, whichever query supplied the
                    // snapshot.
                    if (stock.dataType == 20005) {
                        createComposeServerSnapShot(stock, matchedSnapshot)
                    }

                    // Only normal-query snapshots overwrite dataType, so compose-served stocks
                    // keep the type that routed them here.
                    if (!usePrimarySnapshot) {
                        stock.dataType = matchedSnapshot.dataType
                    }
                    stock.status = matchedSnapshot.status

                    // Uses the dataType possibly just updated above. The name is skipped when a
                    // dataType 0 snapshot meets a stock still typed as a US option, and blank
                    // names are never copied.
                    if (matchedSnapshot.dataType != 0 || !MarketTypeChecker.isUsOption(stock.dataType.toString())) {
                        matchedSnapshot.name?.takeIf { it.isNotBlank() }?.let {
                            stock.name = matchedSnapshot.name
                        }
                    }

                    // Compose-served stocks use the snapshot's own disabled flag. Others recheck
                    // availability with the type and status just copied.
                    if (usePrimarySnapshot) {
                        matchedSnapshot.isDisabledWatchlistQuote
                    } else {
                        WatchlistHelper.isQuotesAvailable(
                            stock.dataType,
                            stock.status
                        )
                    }
                }

                if (disable)
                    noQuotesStocks.add(stock)
            }

            // postValue is used because this runs on the IO dispatcher. The posted list is the
            // same stocks list, mutated in place.
            disabledStocks.postValue(noQuotesStocks)
            updateList.postValue(stocks)
        }
    }

    /**
     * Sends data as the new order for groupID through sortStocks2. On failure the server message
     * is shown as a toast.
     */
    fun performOrder(groupID: String?, data: List<WatchlistBean>?) {
        viewModelScope.launch(Dispatchers.IO) {
            WatchList.sortStocks2(groupID, data, object : ResultCallback<Any> {

                override fun onFailed(code: String?, msg: String?) {
                    ToastUtil.showShortText(msg)
                    orderResult.value = false
                }

                override fun onSuccess(t: Any?) {
                    orderResult.value = true
                }
            })
        }
    }

    companion object
}
