/*
 * Keeps a list of stock positions and polls quotes for them on a coroutine scope, passing each
 * result map to one registered consumer. startRefreshing owns the polling job. updateStockList
 * cancels that job, swaps the list, pushes an immediate fetch to the current consumer and then
 * restarts polling.
 */
package unnamed

import com.hs.kmp.biz.trade.assets.data.remote.api.PositionsAPI
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.dordevo.trade.positions.account.bean.StockPositionBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.ProviderHub

class StockQuotesManager(
    private val refreshIntervalMs: Long = 3000L,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    private var refreshJob: Job? = null
    private var consumer: ((Map<String, StockQuotesDto>) -> Unit)? = null
    private val positionsApi = PositionsAPI()

    fun getLatestQuotes(): Map<String, StockQuotesDto> = latestQuotes

    private var stockList: List<StockPositionBean?> = emptyList()
    /**
     * Replaced only when a fetch succeeds, so a failed fetch leaves the previous quotes here.
     */
    private var latestQuotes: Map<String, StockQuotesDto> = emptyMap()
    private var needsFetch = true

    fun requestFetch() {
        needsFetch = true
    }

    // 转换为 API 参数列表
    private fun toSecurityCodeParams(stockList: List<StockPositionBean?>): List<SecurityCodeParam> {
        // An option combination contributes one parameter per combined holding instead of itself;
        // e.g. a combination with two legs plus one plain stock yields three parameters, in list
        // order.
        val params: MutableList<SecurityCodeParam> = ArrayList<SecurityCodeParam>()
        for (position in stockList) {
            if (position!!.isOptionCombine) {
                val holding = position.combineHoldings
                if (holding != null) {
                    for (holdings in holding) {
                        val param = toSecurityCodeParam(holdings)
                        if (param != null) {
                            params.add(param)
                        }
                    }
                }
            } else {
                val param = toSecurityCodeParam(position)
                if (param != null) {
                    params.add(param)
                }
            }
        }
        return params
    }

    private fun toSecurityCodeParam(stock: StockPositionBean?): SecurityCodeParam? {
        // Holdings without a stock code are dropped, and a missing exchange type is sent as an
        // empty string.
        val stockCode = stock!!.stockCode ?: return null
        return SecurityCodeParam(
            stockCode,
            stock.dataType.toString(),
            stock.exchangeType ?: "",
            ProviderHub.isQuotesAvailable(stockCode)
        )
    }

    private suspend fun fetchQuotes(stockList: List<StockPositionBean?>?): Map<String, StockQuotesDto> {
        val quotes: Map<String, StockQuotesDto> = try {
            val result = withContext(Dispatchers.IO) {
                positionsApi.getHoldingsQuotes(toSecurityCodeParams(stockList!!))
            }
            latestQuotes = result
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure is printed and reported to callers as an empty map.
            emptyMap()
        }
        needsFetch = quotes.isEmpty()
        return quotes
    }

    suspend fun getStockQuotesDirect(newList: List<StockPositionBean>?): Map<String, StockQuotesDto> {
        needsFetch = true
        if (newList != null) {
            // This also cancels polling and, if a consumer is registered, starts a separate
            // background fetch for it before this call makes its own fetch.
            updateStockList(newList)
        }
        return if (stockList.isNotEmpty()) fetchQuotes(stockList) else emptyMap()
    }

    fun startRefreshing(consumer: (Map<String, StockQuotesDto>) -> Unit) {
        // While a job is active the call returns early, so the new consumer is not stored.
        if (refreshJob?.isActive == true) return
        needsFetch = true
        this.consumer = consumer
        refreshJob = coroutineScope.launch {
            if (!isActive) return@launch
            // The first poll waits one full interval; with the default 3000 ms, each later cycle
            // takes the fetch time plus 3000 ms.
            delay(refreshIntervalMs)
            while (true) {
                val quotes = if (stockList.isNotEmpty()) fetchQuotes(stockList) else emptyMap()
                consumer(quotes)

                if (!isActive) return@launch
                delay(refreshIntervalMs)
            }
        }
    }

    fun updateStockList(newList: List<StockPositionBean>) {
        needsFetch = true
        if (refreshJob?.isActive == true) {
            refreshJob?.cancel()
        }
        stockList = newList

        val consumer = consumer

        if (consumer != null) coroutineScope.launch {
            // Runs after the old job was cancelled, so the startRefreshing call that follows
            // passes its active check and relaunches polling.
            val result = fetchQuotes(newList)
            // 手动通知当前订阅者最新数据
            consumer(result)
            // 重启全局刷新轮询机制
            startRefreshing(consumer)
        }
    }
}
