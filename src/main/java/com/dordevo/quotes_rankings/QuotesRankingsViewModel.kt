/*
 * Backs the rankings screens for two markets, coded by exchange type 10000 and 20000, fetching
 * ranking lists and rankings info and holding each market's picked screening indexes in LiveData.
 * Each ranking kind keeps its in-flight request in a field that its callback clears on result or
 * failure, so a timed refresh is dropped while one is still pending. Short-sale queries need a
 * trade day per market; when none is cached for the current stockType, the day is fetched first
 * and the query is sent from that reply. Picked indexes come from the per-user key-value store and
 * are enriched with server pick conditions on an IO coroutine before being posted. The current
 * stockType is restored from shared preferences on creation and written back on every change.
 */
package com.dordevo.quotes_rankings

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiFactory
import app.biz.BizLineThreeMarker
import app.cache.KeyValueStore
import app.log.Logger
import callback.ResultObserver
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.quotes_rankings.bean.HighValueRankingsBean
import com.dordevo.quotes_rankings.bean.HighValueRankingsResponse
import com.dordevo.quotes_rankings.bean.MoreUpRankingsBean
import com.dordevo.quotes_rankings.bean.MoreUpRankingsResponse
import com.dordevo.quotes_rankings.bean.RankingsInfoBean
import com.dordevo.quotes_rankings.bean.ShortSaleDayBean
import com.dordevo.quotes_rankings.bean.ShortSaleRankingsBean
import com.dordevo.quotes_rankings.bean.ShortSaleRankingsResponse
import com.dordevo.quotes_rankings.bean.TradeDayResponse
import com.dordevo.quotes_rankings.bean.UpAndDownRankingsBean
import com.dordevo.quotes_rankings.bean.UpAndDownRankingsResponse
import com.dordevo.quotes_rankings.net.RankingsApi
import com.dordevo.quotes_rankings.net.RankingsInfoApi
import com.dordevo.screener.bean.PickIndexEntry
import com.dordevo.screener.bean.SelectBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.coroutine.convertOf
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class QuotesRankingsViewModel : ViewModel() {
    /**
     * Picked index lists for exchange types 10000 and 20000; both are filled by
     * observePickedIndexes or updateIndexes and can be posted null when nothing usable is cached.
     */
    val mHKPickedList: MutableLiveData<ArrayList<PickIndexEntry>> = MutableLiveData()
    val mUSPickedList: MutableLiveData<ArrayList<PickIndexEntry>> = MutableLiveData()

    private val marketApi = ApiFactory.create(BizLineThreeMarker::class.java)
    val rankingsApi = ApiFactory.create(RankingsApi::class.java)
    private val rankingsInfoApi = ApiFactory.create(RankingsInfoApi::class.java)
    /**
     * Last trade days fetched for short sales, stored even when the fetch returned "", unlike the
     * short sale days below.
     */
    var hkLastTradeDay: String? = null
    var usLastTradeDay: String? = null
    /**
     * Short sale day per market; null means a short-sale load fetches the day before querying, and
     * setShortSelectDay overrides it.
     */
    public var hkShortSaleDay: String? = null
    public var usShortSaleDay: String? = null

    public fun loadShortSaleDay(exchangeType: Int, callback: ResultCallback<String>?) {
        // Only 10000 is passed through as-is; any other exchange type queries "20000".
        rankingsApi.queryShortSaleDay(if (exchangeType == 10000) "10000" else "20000")
            .subscribeOnMainThread(ShortSaleDayCallback(callback))
    }

    /**
     * Chooses by stockType, not by any exchange type passed to a loader, so it reports the day for
     * the market currently selected.
     */
    public fun getCurrentShortSaleDay(): String? {
        return if (stockType == 10000) hkShortSaleDay else usShortSaleDay
    }

    var shortSortIndex: Int = 0// index into mShorKeytList, -1 means no sorting
    /**
     * Only read when shortSortIndex is not -1.
     */
    var shortSortDesc: Boolean = true//降序true，升序false

    /**
     * Indexed by shortSortIndex, so that index must stay within 0..3 or be -1, or building a
     * short-sale query throws.
     */
    val mShorKeytList: List<String> = listOf("shortChangeVolume", "shortChangeRatio", "shortVolume", "shortRatio")

    /**
     * Reads both markets' cached picks without blocking; each list is converted separately and
     * lands in its own LiveData.
     */
    public fun observePickedIndexes() {

        // If the stored value is missing or not an ArrayList, the safe cast gives null and
        // convertPickConditions posts null to the target.
        KeyValueStore.forCurrentUser().getListAsync("index_filter_cache_${10000}", PickIndexEntry::class.java, {
            val pickedList = it as? ArrayList<PickIndexEntry>
            // Conversion runs asynchronously, and the list is posted once the names and options
            // are updated.
            convertPickConditions(pickedList, mHKPickedList)
        })

        KeyValueStore.forCurrentUser().getListAsync("index_filter_cache_${20000}", PickIndexEntry::class.java, {
            val pickedList = it as? ArrayList<PickIndexEntry>
            convertPickConditions(pickedList, mUSPickedList)
        })
    }

    /**
     * The setter persists every assignment, so changing the market here also sets the default
     * restored by the next instance.
     */
    var stockType: Int = 10000
        set(value) {
            field = value
            SpUtils.getDefault().putInt("STOCY_TYPE", field)
        }

    init {
        // Restores the last saved market, defaulting to 10000; assigning through the setter writes
        // the same value back.
        val type = SpUtils.getDefault().getInt("STOCY_TYPE", 10000)
        stockType = type
    }

    /**
     * Turns a trade-date list reply into a list of date strings with the requested tradeDate
     * first.
     */
    class TradeDayCallback constructor(
        private val tradeDate: String,
        private val callback: ResultCallback<List<String>>?
    ) :
        ResultObserver<TradeDayResponse>() {
        override fun onResult(data: TradeDayResponse) {
            // Example: a reply with dates d1, d2 and tradeDate T gives d1, d2, T, and reversing
            // yields T, d2, d1.
            val data1 = ArrayList<String>()
            data.tradeDayDataVoList?.forEach {
                data1.add(it.date!!)
            }
            data1.add(tradeDate)
            data1.reverse()
            callback?.onResult(data1)
        }

        /**
         * On failure the callback is not invoked, so the caller gets no list at all.
         */
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            Logger.error("DDD", "getShortSaleDay error,code=$code, msg=$msg")
        }
    }

    public fun getTradeDay(exchangeType: Int, tradeDate: String, callback: ResultCallback<List<String>>?) {
        // The three fixed string arguments are sent as-is with the exchange type and start date.
        rankingsApi.queryTradeDateListV2(exchangeType.toString(), tradeDate, "-90", "1", "0")
            .subscribeOnMainThread(TradeDayCallback(tradeDate, callback))
    }

    /**
     * Only 10000 maps to the first list; every other value returns the second.
     */
    public fun getTypeFilterMapByCurType(type: Int): LiveData<ArrayList<PickIndexEntry>> {
        if (type == 10000) {
            return mHKPickedList
        }
        return mUSPickedList
    }

    /**
     * Non-null while a high-value request is pending; HighValueRankingsCallback resets it to null.
     */
    var highValueCall: MainThreadObservable<Rs<HighValueRankingsResponse>>? = null

    public fun loadHighValueRankingsList(
        dataType: Int,
        params: MutableMap<String, Any>,
        isTiming: Boolean = false,
        callback: (type: Int, list: List<HighValueRankingsBean>) -> Unit
    ) {
        // A non-timed call always starts a new request and replaces the field, while a timed
        // refresh is skipped if a request is still in flight.
        if (!isTiming || highValueCall == null) {
            highValueCall = rankingsApi.queryHighValueRank(params)
            highValueCall?.subscribeOnMainThread(HighValueRankingsCallback(callback, dataType, this))
        }
    }

    class HighValueRankingsCallback constructor(
        private val callback: (type: Int, list: List<HighValueRankingsBean>) -> Unit,
        private val dataType: Int,
        private val model: QuotesRankingsViewModel
    ) :
        ResultObserver<HighValueRankingsResponse>() {

        /**
         * A null stockList is delivered as an empty list, so the caller always gets a list tagged
         * with its dataType.
         */
        override fun onResult(data: HighValueRankingsResponse) {
            callback.invoke(dataType, data.stockList.orEmpty())
            model.highValueCall = null
        }

        /**
         * Failure also delivers an empty list, which clears the caller's ranking rather than
         * leaving it untouched.
         */
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            callback.invoke(dataType, ArrayList())
            model.highValueCall = null
        }

    }

    /**
     * Pending request for the more-up ranking, cleared by MoreUpRankingsCallback on result or
     * failure.
     */
    var moreUpCall: MainThreadObservable<Rs<MoreUpRankingsResponse>>? = null

    public fun loadMoreUpAndDownRankingsList(
        dataType: Int,
        params: MutableMap<String, Any>,
        isTiming: Boolean = false,
        callback: (type: Int, list: List<MoreUpRankingsBean>) -> Unit
    ) {
        // Same rule as the high-value load: only a timed refresh waits for the pending request.
        if (!isTiming || moreUpCall == null) {
            moreUpCall = rankingsApi.queryMoreUpRank(params)
            moreUpCall?.subscribeOnMainThread(MoreUpRankingsCallback(callback, dataType, this))
        }
    }

    class MoreUpRankingsCallback constructor(
        private val callback: (type: Int, list: List<MoreUpRankingsBean>) -> Unit,
        private val dataType: Int,
        private val model: QuotesRankingsViewModel
    ) :
        ResultObserver<MoreUpRankingsResponse>() {

        override fun onResult(data: MoreUpRankingsResponse) {
            callback.invoke(dataType, data.stockList.orEmpty())
            model.moreUpCall = null
        }

        /**
         * Delivers an empty list and logs the error before releasing the pending-call field.
         */
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            callback.invoke(dataType, ArrayList())
            Logger.error("DDD", "loadMoreUpAndDownRankingsList error, code=$code,msg=$msg")
            model.moreUpCall = null
        }
    }

    /**
     * No pending-call tracking here, so each call sends its own request.
     */
    public fun loadRankingsInfo(type: String, callback: ResultCallback<RankingsInfoBean>?) {
        rankingsInfoApi.queryRankingsInfo(type)
            .subscribeOnMainThread(RankingsInfoCallback(callback))
    }

    class RankingsInfoCallback constructor(
        private val callback: ResultCallback<RankingsInfoBean>?
    ) : ResultObserver<RankingsInfoBean>() {
        override fun onResult(data: RankingsInfoBean) {
            callback?.onResult(data)
        }

        /**
         * Failure only runs the base handling; the ResultCallback is never called, so callers get
         * nothing on error.
         */
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
        }
    }

    /**
     * Pending short-sale request; both short-sale callbacks reset it to null.
     */
    var shortSaleCall: MainThreadObservable<Rs<ShortSaleRankingsResponse>>? = null

    /**
     * quer1Map is changed in place: exchangeType, and orderBy and order when sorting is on, are
     * written into the caller's map.
     */
    public fun loadShortSaleRankingsList(
        dataType: Int,
        quer1Map: MutableMap<String, Any>,
        isTiming: Boolean = false,
        callback: (type: Int, list: List<ShortSaleRankingsBean>) -> Unit,
    ) {
        if (!isTiming || shortSaleCall == null) {
            // No cached day for the current market, so the day is fetched first and the ranking
            // request is built in that reply; shortSaleCall stays null until then, so timed
            // refreshes in the meantime are not held back.
            if (getCurrentShortSaleDay() == null) {
                loadShortSaleDay(dataType) {
                    if (stockType == 10000) {
                        hkLastTradeDay = it
                        // An empty day from a failed fetch is not cached, so the next load fetches
                        // the day again.
                        if (it.isNotEmpty()) hkShortSaleDay = it
                    } else {
                        usLastTradeDay = it
                        if (it.isNotEmpty()) usShortSaleDay = it
                    }
                    val exchangeData = HashMap<String, Any>()
                    // Exchange value is "K" for dataType 10000 and "P" for any other.
                    exchangeData["val"] = if (dataType == 10000) "K" else "P"
                    // Uses the fetched day even when it is "", so a failed day fetch still sends
                    // the ranking query.
                    exchangeData["tradeDay"] = it
                    quer1Map["exchangeType"] = exchangeData
                    // Example: index 1 with shortSortDesc true adds orderBy shortChangeRatio and
                    // order DESC; index -1 adds neither, and any keys from an earlier call stay in
                    // the map.
                    if (shortSortIndex != -1) {
                        quer1Map["orderBy"] = mShorKeytList[shortSortIndex]
                        quer1Map["order"] = if (shortSortDesc) "DESC" else "ASC"
                    }
                    Logger.info("DDD", "query short,data=${quer1Map.toString()}")
                    shortSaleCall = rankingsApi.queryShortSaleRank(quer1Map)
                    shortSaleCall?.subscribeOnMainThread(
                        ShortSaleRankingsAfterDayCallback(
                            callback,
                            dataType,
                            this
                        )
                    )
                }
                return
            }

            val exchangeData = HashMap<String, Any>()
            exchangeData["val"] = if (dataType == 10000) "K" else "P"
            // Safe to assert non-null here because the branch above returns whenever no day is
            // cached.
            exchangeData["tradeDay"] = getCurrentShortSaleDay()!!
            quer1Map["exchangeType"] = exchangeData
            if (shortSortIndex != -1) {
                quer1Map["orderBy"] = mShorKeytList[shortSortIndex]
                quer1Map["order"] = if (shortSortDesc) "DESC" else "ASC"
            }
            quer1Map["exchangeType"] = exchangeData
            Logger.info("DDD", "query short,data=${quer1Map.toString()}")
            shortSaleCall = rankingsApi.queryShortSaleRank(quer1Map)
            shortSaleCall?.subscribeOnMainThread(
                ShortSaleRankingsCallback(
                    callback,
                    dataType,
                    this
                )
            )
        }
    }

    /**
     * Applies to the market in stockType; once set, short-sale loads use this day without
     * fetching.
     */
    fun setShortSelectDay(day: String) {
        if (stockType == 10000) hkShortSaleDay = day else usShortSaleDay = day
    }

    /**
     * Used when the trade day had to be fetched first; its handling matches
     * ShortSaleRankingsCallback.
     */
    class ShortSaleRankingsAfterDayCallback constructor(
        private val callback: (type: Int, list: List<ShortSaleRankingsBean>) -> Unit,
        private val dataType: Int,
        private val model: QuotesRankingsViewModel
    ) :
        ResultObserver<ShortSaleRankingsResponse>() {

        override fun onResult(data: ShortSaleRankingsResponse) {
            callback.invoke(dataType, data.stockList.orEmpty())
            Logger.info("DDD", "loadShortSaleRankingsList result=$data")
            model.shortSaleCall = null
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            Logger.error("DDD", "loadShortSaleRankingsList error,code=$code, msg=$msg")
            // The pending field is cleared before the callback runs, so a timed reload started
            // inside the callback is not skipped.
            model.shortSaleCall = null
            callback.invoke(dataType, ArrayList())
        }

    }

    /**
     * Used when the trade day was already cached; delivers the stock list or an empty one on
     * failure.
     */
    class ShortSaleRankingsCallback constructor(
        private val callback: (type: Int, list: List<ShortSaleRankingsBean>) -> Unit,
        private val dataType: Int,
        private val model: QuotesRankingsViewModel
    ) :
        ResultObserver<ShortSaleRankingsResponse>() {

        override fun onResult(data: ShortSaleRankingsResponse) {
            callback.invoke(dataType, data.stockList.orEmpty())
            Logger.info("DDD", "loadShortSaleRankingsList result=$data")
            model.shortSaleCall = null
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            Logger.error("DDD", "loadShortSaleRankingsList error,code=$code, msg=$msg")
            // Cleared before the callback for the same reason as in
            // ShortSaleRankingsAfterDayCallback.
            model.shortSaleCall = null
            callback.invoke(dataType, ArrayList())
        }

    }

    /**
     * Pending up-and-down request, cleared by UpAndDownRankingsCallback.
     */
    var upAndDownCall: MainThreadObservable<Rs<UpAndDownRankingsResponse>>? = null

    public fun loadUpRankingsList(
        dataType: Int,
        params: MutableMap<String, Any>,
        isTiming: Boolean = false,
        callback: (type: Int, list: List<UpAndDownRankingsBean>) -> Unit,
    ) {
        // Timed refreshes are dropped while a request is pending; other calls always send a new
        // one.
        if (!isTiming || upAndDownCall == null) {
            upAndDownCall = rankingsApi.queryHighAndLowRank(params)
            upAndDownCall?.subscribeOnMainThread(UpAndDownRankingsCallback(callback, dataType, this))
        }
    }

    class UpAndDownRankingsCallback constructor(
        private val callback: (type: Int, list: List<UpAndDownRankingsBean>) -> Unit,
        private val dataType: Int,
        private val model: QuotesRankingsViewModel
    ) :
        ResultObserver<UpAndDownRankingsResponse>() {
        override fun onResult(data: UpAndDownRankingsResponse) {
            callback.invoke(dataType, data.stockList.orEmpty())
            model.upAndDownCall = null
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            callback.invoke(dataType, ArrayList())
            model.upAndDownCall = null
        }
    }

    class ShortSaleDayCallback constructor(
        private val callback: ResultCallback<String>?
    ) :
        ResultObserver<ShortSaleDayBean>() {

        override fun onResult(data: ShortSaleDayBean) {
            // Passes lastTradeDay through unchanged; the short-sale loader decides whether to
            // cache it.
            callback?.onResult(data.lastTradeDay)
            Logger.info("DDD", "getShortSaleDay=${data.lastTradeDay}")
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            Logger.error("DDD", "getShortSaleDay error,code=$code, msg=$msg")
            // On failure the callback still gets a value, "" rather than null. An empty day is
            // not cached, so later calls fetch it again.
            callback?.onResult("")
        }
    }

    /**
     * With no target nothing is posted; entries are updated in place later on an IO coroutine, so
     * the caller sees the new names and options only after it finishes.
     */
    fun convertPickConditions(userPickConditions: ArrayList<PickIndexEntry>?) {
        convertPickConditions(userPickConditions, null)
    }

    private fun convertPickConditions(
        userPickConditions: ArrayList<PickIndexEntry>?,
        target: MutableLiveData<ArrayList<PickIndexEntry>>?
    ) {
        // Null input is posted as-is, clearing the target list.
        if (userPickConditions == null) {
            target?.postValue(userPickConditions)
            return
        }
        // Runs off the main thread, hence postValue for every result path.
        viewModelScope.launch(Dispatchers.IO) {
            // When the conditions request gives nothing, the saved entries are posted unchanged.
            val conditions = rankingsApi.queryPickConditions().convertOf() ?: run {
                target?.postValue(userPickConditions)
                return@launch
            }
            try {
                userPickConditions.forEach {
                    // Tech factors also take their target entry's name from the condition whose
                    // key matches targetEntry.key.
                    if (it.isTechFactor()) {
                        val tech = conditions.find { tech ->
                            tech != null && TextUtils.equals(it.targetEntry.key, tech.key)
                        }
                        if (tech != null) {
                            it.targetEntry.name = tech.name
                        }
                    }
                    for (con in conditions) {
                        if (con != null) {
                            if (TextUtils.equals(it.key, con.key)) {
                                it.detailName = con.detailName
                                it.name = con.name
                                val checkVals = it.selectedBeans
                                val options = con.relatedAttr.select ?: emptyList()
                                val isTech = it.isTechFactor()
                                // Tech factors match each saved checkVal against the first
                                // subselect's options by value and copy that option's label; an
                                // empty subselect throws and is caught below.
                                if (isTech) {
                                    val techSelect = con.subselect ?: emptyList()
                                    val techSelectOption = (techSelect.get(0) as SelectBean).options
                                    checkVals.forEach { save ->
                                        for (t in techSelectOption) {
                                            if (TextUtils.equals(save.checkVal, t.`val`)) {
                                                save.option = t.option
                                                break
                                            }
                                        }
                                    }
                                } else {
                                    // Other factors pair saved values with options by position.
                                    // Example: 3 options and 2 saved values update indices 0 and 1
                                    // only.
                                    val minSize = min(options.size, checkVals.size)
                                    for (i in 0..minSize - 1) {
                                        val saved = checkVals[i]
                                        val option = options[i]
                                        saved.name = option.name
                                        saved.option = option.option
                                        saved.options = option.options
                                    }
                                }
                                // Stops at the first condition whose key matches this entry.
                                break
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            target?.postValue(userPickConditions)
        }
    }

    /**
     * Only 10000 and 20000 are handled; other types are ignored.
     */
    public fun updateIndexes(type: Int, pickedIndex: ArrayList<PickIndexEntry>) {
        if (type == 10000) {
            mHKPickedList.postValue(pickedIndex)
        } else if (type == 20000) {
            mUSPickedList.postValue(pickedIndex)
        }

    }

    /**
     * A fun interface so callers can pass a lambda, as loadShortSaleRankingsList does with
     * loadShortSaleDay.
     */
    public fun interface ResultCallback<T> {
        fun onResult(result: T)
    }

}
