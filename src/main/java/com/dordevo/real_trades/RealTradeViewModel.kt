/*
 * Fetches the real-trade lists from the real-trade social API and publishes each result to its own
 * LiveData, which the screens observe. Every load method gets the service from
 * RealTradeAPI.instance, subscribes with a ResultObserver and writes to exactly one LiveData: the
 * response data on success, or null after the base failure handling runs. A null value therefore
 * means the last request failed, not that the list is empty. The methods share no state, so they
 * can be called in any order. Repeated calls to one method are not cancelled, and whichever
 * response arrives last wins.
 */
package com.dordevo.real_trades

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.real_trades.bean.RealTradeBean
import com.dordevo.real_trades.bean.RealTradeDynamicBean
import com.dordevo.real_trades.bean.RealTradeMonthHot
import com.dordevo.real_trades.bean.RealTradeMoreBean
import com.dordevo.real_trades.net.RealTradeAPI
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.weibo.bean.ShareTagListBean

/**
 * 实盘
 * */
class RealTradeViewModel : ViewModel() {

    /**
     * Holds hot subscriptions from loadHotTrades; the next two fields hold subscribed trades and
     * high-income traders, filled by loadSubscribedTrades and queryRealHighIncome.
     */
    val hotLiveData = MutableLiveData<RealTradeBean?>()
    val subLiveData = MutableLiveData<RealTradeBean?>()
    val realIncomeLiveData = MutableLiveData<RealTradeBean?>()
    val realMarketType = MutableLiveData<String>()

    /**
     * 月度热门。
     * */
    val realMarketMonthlyHot = MutableLiveData<RealTradeMonthHot?>()

    /**
     * 晒交易 标签列表。
     * */
    val realMarketTagList = MutableLiveData<ShareTagListBean?>()

    /**
     * 实盘 - 市场
     * */
    val realMarketList = MutableLiveData<RealTradeBean?>()
    /**
     * Holds the load-more page from loadMoreRealTrades; the field below holds the latest-trade
     * feed from loadLatestTrades.
     */
    val realMarketMore = MutableLiveData<RealTradeMoreBean?>()
    val realDynamicData = MutableLiveData<RealTradeDynamicBean?>()

    /**
     * 实盘 - 市场 - 加载更多。
     */
    fun loadMoreRealTrades(realMarketType: String?, cursor: String?, limit: Int) {
        // The cursor and limit are forwarded unchanged, so paging depends entirely on the caller
        // passing back the cursor from the previous page.
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryDiscoverMore(realMarketType, cursor, limit)
            .subscribe(object : ResultObserver<RealTradeMoreBean>() {
                override fun onResult(data: RealTradeMoreBean) {
                    // Assigning value rather than calling postValue requires this callback to run
                    // on the main thread, as every other callback in this class also does.
                    realMarketMore.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    // super.onFailed runs first so the base observer's failure handling still
                    // happens, and only then is null published.
                    realMarketMore.value = null
                }
            })
    }

    /**
     * 实盘 - 最新实盘
     * */
    fun loadLatestTrades() {
        // Uses the current time to the second as the query argument, so each call asks for trades
        // relative to the moment it was made.
        val now = DateUtil2.formatNow("yyyy-MM-dd HH:mm:ss")
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryLatestTradeList(now)
            .subscribe(object : ResultObserver<RealTradeDynamicBean>() {
                override fun onResult(data: RealTradeDynamicBean) {
                    realDynamicData.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    realDynamicData.value = null
                }
            })
    }

    /**
     * 实盘 - 热门订阅
     * */
    fun loadHotTrades() {
        // Passes a null first argument and a fixed size of 10, so this method offers no paging of
        // its own.
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryRealHot(null, 10)
            .subscribe(object : ResultObserver<RealTradeBean>() {
                override fun onResult(data: RealTradeBean) {
                    hotLiveData.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    hotLiveData.value = null
                }
            })
    }

    /**
     * 实盘市场交易列表。
     * @param realMarketType 市场类型
     * @param cursor 下一页数据游标
     * @param limit 单页数据条数默认10，可不传
     * */
    fun loadRealTrades(
        realMarketType: String?,
        tradeType: String?,
        cursor: String?,
        limit: Int?
    ) {
        // Sends tradeType before realMarketType, unlike the parameter order. A null limit becomes
        // 10, so loadRealTrades("A", null, null, null) asks for 10 rows.
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryRealTradeList(tradeType, realMarketType, cursor, limit ?: 10)
            .subscribe(object : ResultObserver<RealTradeBean>() {
                override fun onResult(data: RealTradeBean) {
                    realMarketList.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    realMarketList.value = null
                }
            })
    }

    /**
     * 实盘 - 订阅
     * */
    fun loadSubscribedTrades() {
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryRealSub(null, 10)
            .subscribe(object : ResultObserver<RealTradeBean>() {
                override fun onResult(data: RealTradeBean) {
                    subLiveData.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    subLiveData.value = null
                }
            })
    }

    /**
     * 获取晒交易 标签列表。
     * */
    fun loadShareTagList() {
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryShareTagList()
            .subscribe(object : ResultObserver<ShareTagListBean>() {
                override fun onResult(data: ShareTagListBean) {
                    realMarketTagList.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    realMarketTagList.value = null
                }
            })
    }

    /**
     * Unlike the other paged loaders, the cursor here is non-null, so the caller must supply one
     * even for the first page.
     */
    fun queryMonthlyHot(realMarketType: String?, nextCursor: String, limit: Int) {
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryMonthlyHop(
                realMarketType, nextCursor, limit
            ).subscribe(object : ResultObserver<RealTradeMonthHot>() {
                override fun onResult(data: RealTradeMonthHot) {
                    realMarketMonthlyHot.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    realMarketMonthlyHot.value = null
                }
            })
    }

    /**
     * 实盘 - 高收益人
     * */
    fun queryRealHighIncome(marketType: String, profitType: String) {
        // Both arguments are non-null and go to the service in the order they are given.
        RealTradeAPI.instance
            .realTradeSocialApi()
            .queryRealIncomeTop(marketType, profitType)
            .subscribe(object : ResultObserver<RealTradeBean>() {
                override fun onResult(data: RealTradeBean) {
                    realIncomeLiveData.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    realIncomeLiveData.value = null
                }
            })
    }
}
