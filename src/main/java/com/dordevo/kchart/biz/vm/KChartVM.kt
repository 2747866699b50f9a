/*
 * Holds one security's code, name and type, and for each chart mode reads any disk cache, posts it
 * to the cache LiveData, then starts a request whose answer is posted to the first, more or timer
 * LiveData. Requests go three ways: KLineApi with callback objects given this VM, KChartNet with
 * lambdas, and coroutines on viewModelScope with Dispatchers.IO, which end when the ViewModel is
 * cleared. Results are posted with postValue, so answers can arrive on any thread, and an observer
 * sees only the latest value posted before it runs. Load-more and timer requests page from the
 * oldest or newest point of the entity passed in.
 */
package com.dordevo.kchart.biz.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.ApiProvider
import app.entrust.KLineApi
import com.dordevo.kchart.biz.bean.BondMinsLineBean
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.dordevo.kchart.biz.ext.convertDrawMinsEntity
import com.dordevo.kchart.biz.ext.createMinsEntityWithFormat
import com.dordevo.kchart.biz.ext.mergeMinuteEntity
import com.dordevo.kchart.biz.ext.toChartEntity
import com.dordevo.kchart.biz.ext.toMinsEntity
import com.dordevo.kchart.biz.net.API
import com.dordevo.kchart.biz.util.KChartCacheUtil
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.DiskStringCache
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.utils.QtBondIndexUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinuteBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.hs.kmp.biz.quote.biz.kchart.bean.AllUsMinBean
import com.hs.kmp.biz.quote.biz.kchart.net.KChartNet
import com.hs.kmp.biz.util.MarketTypeChecker
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The chart page's data: one LiveData per chart kind and stage (first load, cache, timer refresh,
 * load more), filled by the requests below and the callbacks beside this class. Each posted
 * entity carries the tag it was asked for, so a page drops answers for a period it left.
 * Subclasses hook into the k-line and minute-k-line requests through the open on* methods.
 */
open class KChartVM(application: Application) : AndroidViewModel(application) {

    /** Receives a minute entity once its point count is set (see applyMaxShowWith). */
    interface EntityCallback {
        /**
         * applyMaxShowWith calls this synchronously, on the caller's thread.
         */
        fun onResult(entity: MinsChartData?)
    }

    /**
     * Set only by init; empty until then.
     */
    var securityCode: String = ""
        private set
    var name: String = ""
        private set
    var dataType: Int = 0
        private set

    /** Answers kept on disk, keyed by code (k-line, minute k-line) or code + bean name. */
    val cacheStore: DiskStringCache? by lazy { DiskStringCache.getDefault(getApplication()) }

    /** The tag of a first request that finished, with or without data. */
    val handleFirst = MutableLiveData<Int>()

    /**
     * K-line stages: the cache value is posted before the network request starts.
     */
    val cacheKlineEntity = MutableLiveData<IndexCandleEntity>()
    val firstKlineEntity = MutableLiveData<IndexCandleEntity>()
    val moreKlineEntity = MutableLiveData<IndexCandleEntity>()
    val timerKlineEntity = MutableLiveData<IndexCandleEntity>()

    /**
     * The same four stages for k-lines of periods under a day.
     */
    val cacheMinuteEntity = MutableLiveData<TechnicalIndexEntity>()
    val firstMinuteEntity = MutableLiveData<TechnicalIndexEntity>()
    val moreMinuteEntity = MutableLiveData<TechnicalIndexEntity>()
    val timerMinuteEntity = MutableLiveData<TechnicalIndexEntity>()

    val cacheMinEntity = MutableLiveData<MinsChartData>()
    val firstMinEntity = MutableLiveData<MinsChartData>()
    val timerMinEntity = MutableLiveData<MinsChartData>()

    val cacheMin5Entity = MutableLiveData<MinsChartData>()
    val firstMin5Entity = MutableLiveData<MinsChartData>()
    val timerMin5Entity = MutableLiveData<MinsChartData>()

    val cacheAllDayMinEntity = MutableLiveData<MinsChartData>()
    val firstAllDayMinEntity = MutableLiveData<MinsChartData>()
    val timerAllDayMinEntity = MutableLiveData<MinsChartData>()

    /** Night-session minutes with the session type they were asked for. */
    val firstNightMinEntity = MutableLiveData<Pair<MinsChartData, Int>>()
    val timerNightMinEntity = MutableLiveData<Pair<MinsChartData, Int>>()

    /** Pre- and after-market minutes keyed by session type. */
    val firstPreMinEntity = MutableLiveData<HashMap<Int, MinsChartData>>()
    val timerPreMinEntity = MutableLiveData<HashMap<Int, MinsChartData>>()

    /** The raw answers the right-hand panels show. */
    val originalPreData = MutableLiveData<PreMinsBean>()
    /**
     * The raw US minute answer paired with the session type that was asked for.
     */
    val originalAllData = MutableLiveData<Pair<AllUsMinBean, Int>>()

    /**
     * Null code or name becomes "".
     */
    fun init(code: String?, name: String?, dataType: Int) {
        securityCode = code.orEmpty()
        this.name = name.orEmpty()
        this.dataType = dataType
    }

    /** Bond indexes are served by the bond chart API. */
    fun isExtendedDataTypeOf(dataType: Int): Boolean = QtBondIndexUtil.isBondIndexType(dataType)

    /** Deal points on the k-line follow the chart's trade-point setting. */
    fun isDealPointDisabled(): Boolean = !ChartSettings.flagFive

    /** The market a minute answer applies to, recorded with its status. */
    fun adjustTypesOf(dataType: Int): String? = MarketTypeChecker.marketOf(dataType.toString())?.name

    open fun isComboEnabled(): Boolean = false

    /**
     * Futures take their day's point count from the type's configuration; every other entity keeps
     * the count its market gives. The callback is called once, at once.
     */
    fun applyMaxShowWith(dataType: Int, entity: MinsChartData?, code: String, listener: EntityCallback) {
        // Only futures with a non-null entity are adjusted.
        if (entity != null && FutureDataTypeUtil.isFutureDataType(dataType)) {
            // Points come as text: "330" gives 330; a missing item, non-numeric text or a count of
            // 0 or less leaves maxShow as it was.
            val points = FutureDataTypeUtil.getDataTypeItem(dataType)?.points?.toIntOrNull()
            if (points != null && points > 0) entity.maxShow = points
        }
        // Called even when the entity is null, so listeners must handle null.
        listener.onResult(entity)
    }

    // ---- k-line ----

    open fun getFirstKline(tag: Int, dataType: Int, code: String, type: Int, fqType: Int, startTime: String?, limit: Int) {
        // The cache is keyed by the bare code; the entity gets the request's tag and adjustment
        // type, so an observer can match it to the page state.
        KChartCacheUtil.get(cacheStore, code)?.let { cached ->
            val bean = JsonParser.parseObjectWithDefaults(cached, ZsKlineBean::class.java)
            ChartDataUtils.buildIndexKlineData(bean, dataType)?.let {
                it.tag = tag
                it.fqType = fqType
                cacheKlineEntity.postValue(it)
            }
        }
        // A null startTime is sent as "". The request is asynchronous, so the two extra calls
        // below run right after it is sent, not after it answers.
        KLineApi.requestKline(code, type, fqType, startTime.orEmpty(), 0, limit, dataType, tag,
            FirstKlineCallback(this, tag, dataType, fqType, code))
        // getFirstKlineExtra is the open hook (empty here); firstKlineExtra is a separate function
        // that is given this VM.
        getFirstKlineExtra(tag, dataType, code, type, fqType, startTime, limit)
        firstKlineExtra(this, tag, dataType, code, type, fqType, limit)
    }

    open fun getMoreKline(tag: Int, dataType: Int, code: String?, name: String?, type: Int, fqType: Int,
                          klineEntity: IndexCandleEntity?, limit: Int) {
        // Runs before the null checks, so subclasses see every call, even one that sends no
        // request.
        onMoreKlineStarted(tag, dataType, code, name, type, fqType, klineEntity, limit)
        val entity = klineEntity ?: return
        // The oldest loaded point's name is sent where getFirstKline sends startTime; no points
        // means no request.
        val first = entity.allKlineTradeEntities?.firstOrNull() ?: return
        KLineApi.requestKline(code, type, fqType, first.name, 0, limit, dataType, tag,
            MoreKlineFqCallback(this, tag, entity, fqType, dataType, dataType, code.orEmpty(), "",
                type.toString(), limit))
        // Runs only when the request was actually sent.
        onMoreKlineRequested(tag, dataType, code, name, type, fqType, klineEntity, limit)
    }

    open fun getTimerKline(tag: Int, dataType: Int, code: String?, type: Int, fqType: Int,
                           klineEntity: IndexCandleEntity?, limit: Int) {
        // Runs before the null checks, like onMoreKlineStarted.
        onTimerKlineRequested(tag, dataType, code, type, fqType, klineEntity, limit)
        val entity = klineEntity ?: return
        // Refreshes from the newest loaded point's name, with 1 where the load-more call passes 0.
        val last = entity.allKlineTradeEntities?.lastOrNull() ?: return
        KLineApi.requestKline(code, type, fqType, last.name, 1, limit, dataType, tag,
            TimerKlineCallback(entity, tag, fqType, this))
    }

    open fun onMoreKlineStarted(tag: Int, dataType: Int, code: String?, name: String?, type: Int, fqType: Int,
                                klineEntity: IndexCandleEntity?, limit: Int) {}

    open fun onMoreKlineRequested(tag: Int, dataType: Int, code: String?, name: String?, type: Int, fqType: Int,
                                  klineEntity: IndexCandleEntity?, limit: Int) {}

    open fun onTimerKlineRequested(tag: Int, dataType: Int, code: String?, type: Int, fqType: Int,
                                   klineEntity: IndexCandleEntity?, limit: Int) {}

    open fun getFirstKlineExtra(tag: Int, dataType: Int, code: String, type: Int, fqType: Int, startTime: String?, limit: Int) {}

    open fun getFirstKlineExtraAfterResponse(tag: Int, dataType: Int, code: String, type: Int, fqType: Int, limit: Int) {}

    // ---- minute k-line (periods under a day) ----

    fun loadFirstKline(tag: Int, dataType: Int, code: String, type: Int, fqType: Int, startTime: String?, limit: Int) {
        // Minute k-lines are cached under code + "MinuteBean"; the same key string is handed to
        // FirstMinuteCallback.
        KChartCacheUtil.get(cacheStore, code + "MinuteBean")?.let { cached ->
            val bean = JsonParser.parseObjectWithDefaults(cached, MinuteBean::class.java)
            ChartDataUtils.buildMinuteData(bean, dataType)?.let {
                it.tag = tag
                it.fqType = fqType
                cacheMinuteEntity.postValue(it)
            }
        }
        // This hook runs before the request, while the k-line path runs its extras after sending.
        onFirstMinuteRequested(tag, dataType, code, type, fqType, startTime, limit)
        // A null startTime is sent as "", with the direction "LEFT".
        KLineApi.requestMinuteKline(code, type, fqType, startTime.orEmpty(), "LEFT", limit, dataType, tag,
            FirstMinuteCallback(this, tag, dataType, fqType, code + "MinuteBean"))
    }

    fun getMoreMinuteKline(tag: Int, dataType: Int, code: String?, type: Int, fqType: Int,
                           minuteEntity: TechnicalIndexEntity?, limit: Int) {
        onMoreMinuteRequested(tag, dataType, code, type, fqType, minuteEntity, limit)
        val entity = minuteEntity ?: return
        // Pages back from the oldest loaded point; an empty list sends nothing.
        val first = entity.allKlineTradeEntities?.firstOrNull() ?: return
        KLineApi.requestMinuteKline(code, type, fqType, first.name, "LEFT", limit, dataType, tag,
            MoreMinuteCallback(this, tag, entity, fqType))
    }

    /** Load more of a minute k-line; the all-day flag picks nothing else here. */
    fun getMoreYKMinute(tag: Int, dataType: Int, code: String?, type: Int, fqType: Int,
                        minuteEntity: TechnicalIndexEntity?, limit: Int, allDay: Boolean) {
        getMoreMinuteKline(tag, dataType, code, type, fqType, minuteEntity, limit)
    }

    open fun onFirstMinuteRequested(tag: Int, dataType: Int, code: String?, type: Int, fqType: Int,
                                    startTime: String?, limit: Int) {}

    open fun onMoreMinuteRequested(tag: Int, dataType: Int, code: String?, type: Int, fqType: Int,
                                   minuteEntity: TechnicalIndexEntity?, limit: Int) {}

    open fun onTimerMinuteRequested(tag: Int, dataType: Int, code: String?, type: Int, fqType: Int,
                                    minuteEntity: TechnicalIndexEntity?, limit: Int) {}

    // ---- one day of minutes ----

    open fun getFirstMinEntity(tag: Int, dataType: Int, code: String) {
        // Cached one-day minutes also go through applyMaxShowWith, so a cached futures entity gets
        // the same point count as a fresh one.
        KChartCacheUtil.get(cacheStore, code + "MinsDataBean")?.let { cached ->
            val bean = JsonParser.parseObjectWithDefaults(cached, MinsDataBean::class.java)
            applyMaxShowWith(dataType, bean.createMinsEntityWithFormat(dataType, code), code,
                CacheMinEntityListener(tag, this))
        }
        when {
            // The branches are checked in order: a bond index type takes the bond API even if it
            // would also count as crypto.
            isExtendedDataTypeOf(dataType) -> viewModelScope.launch(Dispatchers.IO) {
                val bean = convertOf<BondMinsLineBean>(API.bondKApi().getMins(code, dataType, ""))
                // Posted before the null check, so the page learns the request finished even when
                // there is no data.
                handleFirst.postValue(tag)
                if (bean != null) {
                    // The listener also gets the bean and the code, along with the converted
                    // entity.
                    applyMaxShowWith(dataType, bean.convertDrawMinsEntity(dataType, code), code,
                        MinsDataCachingListener(tag, this@KChartVM, code, bean))
                }
            }
            // This lambda may run for a cached answer as well as a network one; here handleFirst
            // is posted for both, unlike the all-day path.
            MarketTypeChecker.isCrypto(dataType.toString()) ->
                KChartNet.getMin(code, dataType.toString(), "") { bean, fromCache, _ ->
                    handleFirst.postValue(tag)
                    // Converted before the null check; the conversion gets the nullable bean, and
                    // only the status step depends on a non-null bean.
                    val entity = bean.toMinsEntity(dataType, code)
                    if (bean != null) {
                        // Records the answer's security status and market type on the entity, with
                        // whether it came from cache.
                        MinuteResponseStatus(bean.securityStatus, bean.mktType).applyTo(entity, fromCache)
                    }
                    applyMaxShowWith(dataType, entity, code, FirstMinEntityListener(tag, this))
                }
            else -> KLineApi.requestMinuteData(1, code, "", dataType, tag, MinsDataCallback(this, tag, dataType, code))
        }
    }

    open fun getTimerMinEntity(tag: Int, dataType: Int, code: String, minEntity: MinsChartData?) {
        // The refresh work runs on an IO thread inside loadTimerMinEntity.
        viewModelScope.launch(Dispatchers.IO) {
            loadTimerMinEntity(minEntity, dataType, this@KChartVM, code, tag)
        }
    }

    // ---- five days of minutes ----

    fun loadFirstMin5Entity(tag: Int, dataType: Int, code: String) {
        // The plain five-day load always passes allDay = false.
        getFirstMin5Entity(tag, dataType, code, false)
    }

    open fun getFirstMin5Entity(tag: Int, dataType: Int, code: String, allDay: Boolean) {
        // Asks for 5 days of minutes; firstMin5Extra runs right after the request is sent.
        KLineApi.requestMinuteData(5, code, "", dataType, tag, FirstMin5Callback(this, tag, dataType, code))
        firstMin5Extra(this, tag, dataType, code)
    }

    open fun getFirstMin5ExtraAfterResponse(tag: Int, dataType: Int, code: String) {}

    open fun getTimerMin5Entity(tag: Int, dataType: Int, code: String, minEntity: MinsChartData?, allDay: Boolean) {
        // The five-day refresh runs on an IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            timerMin5Coroutine(minEntity, tag, dataType, code, allDay)
        }
    }

    // ---- pre- and after-market ----

    fun getFirstPreMinEntity(tag: Int, dataType: Int, code: String, type: Int) {
        fetchFirstPreMinEntity(this, code, type, dataType, tag)
    }

    fun getFirstOptionPreMinEntity(tag: Int, dataType: Int, code: String, type: Int) {
        fetchOptionPreMinEntity(this, code, type, dataType, tag)
    }

    fun getTimerPreMinEntity(tag: Int, dataType: Int, code: String, type: Int, entity: MinsChartData?) {
        // Without a loaded entity there is nothing to refresh from, so no request is sent.
        val base = entity ?: return
        // Refreshes from the newest non-null point's time.
        loadTimerPreMinEntity(lastTimeOf(base), code, type, dataType, base, tag, this)
    }

    fun getTimerOptionPreMinEntity(tag: Int, dataType: Int, code: String, type: Int, entity: MinsChartData?) {
        val base = entity ?: return
        loadTimerOptionPreMinEntity(lastTimeOf(base), code, type, dataType, base, tag, this)
    }

    // ---- US night session and all day ----

    fun getFirstNightMinEntity(tag: Int, dataType: Int, code: String, type: Int) {
        // An empty start time asks for the whole session; the fromCache flag is ignored, so a
        // cached answer also goes to the first-load LiveData.
        KChartNet.getUsMin(code, dataType, type, "") { bean, _, _ ->
            handleFirst.postValue(tag)
            if (bean != null) {
                // The raw answer is posted before conversion, so the side panels update even if
                // toChartEntity gives null.
                originalAllData.postValue(bean to type)
                bean.toChartEntity(dataType, code)?.let {
                    it.tag = tag
                    firstNightMinEntity.postValue(it to type)
                }
            }
        }
    }

    fun getTimerNightMinEntity(tag: Int, dataType: Int, code: String, type: Int, entity: MinsChartData?) {
        val base = entity ?: return
        // Asks only for minutes after the newest loaded point and merges them into that entity.
        KChartNet.getUsMin(code, dataType, type, lastTimeOf(base)) { bean, _, _ ->
            if (bean != null) {
                originalAllData.postValue(bean to type)
                // A null merge result posts nothing to the chart, though the raw answer has
                // already been posted.
                bean.mergeMinuteEntity(base)?.let {
                    it.tag = tag
                    timerNightMinEntity.postValue(it to type)
                }
            }
        }
    }

    fun getFirstAllDayMinEntity(tag: Int, dataType: Int, code: String) {
        // The all-day view always asks for the ALL_DAY session type.
        val type = ALL_DAY
        KChartNet.getUsMin(code, dataType, type, "") { bean, fromCache, _ ->
            if (!fromCache) handleFirst.postValue(tag)
            if (bean != null) {
                originalAllData.postValue(bean to type)
                bean.toChartEntity(dataType, code)?.let {
                    // Cached and network answers go to different LiveData, both with the request's
                    // tag.
                    it.tag = tag
                    (if (fromCache) cacheAllDayMinEntity else firstAllDayMinEntity).postValue(it)
                }
            }
        }
    }

    /** The time of the newest point, where a refresh starts; "" when there is none. */
    private fun lastTimeOf(entity: MinsChartData): String =
        entity.allMinsTradeEntitysList?.lastOrNull { it != null }?.name.orEmpty()

    companion object {
        /** The session type of the whole US trading day (TradeSessionType.ALLDAY). */
        private const val ALL_DAY = 99
    }
}
