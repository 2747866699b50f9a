/*
 * Holds the stock detail tab state: channelList is the full ordered tab config, read at
 * construction from a stored JSON config or the defaults, and loadChannels filters it by data type
 * into the observed channels list, shown tabs first, then picks the selected tab. requestETFs
 * fills a companion-level ETF cache for HK and US stocks and inserts an ETF tab. commitAllChannels
 * rebuilds the edited order, serializes it with raw labels and submits it through TabHandler. On
 * success it persists the config and rewrites the visible list, but only if currentRequestId has
 * not changed since the commit started.
 */
package com.hs.quotes.detail.main.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.json.JsonUtils2
import app.log.Logger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hs.kmp.biz.quote.biz.relatedetf.EtfCategoryService
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.config.TabHandler
import com.hs.quotes.detail.config.tabKeyToDisplayName
import com.hs.quotes.detail.config.tabKeyToRawLabel
import com.hs.quotes.detail.config.rawLabelToTabKey
import com.hs.quotes.detail.main.InitialDetailChannelSelector
import com.hs.quotes.detail.main.bean.StockDetailChannel
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.launch

class StockDetailViewModel : ViewModel() {
    /**
     * 行情详情中的所有主要标签 (用于展示)
     */
    private val channelsLiveData = RefreshableLiveData<MutableList<StockDetailChannel>>(mutableListOf())
    /**
     * Read-only view; this class mutates the list in place, so observers are told through refresh
     * rather than by a new list.
     */
    val channels: LiveData<MutableList<StockDetailChannel>>
        get() = channelsLiveData
    /**
     * Set by loadChannels through InitialDetailChannelSelector and re-pointed into showChannels
     * after a successful commit.
     */
    val selected = SelectedChannelLiveData()

    /**
     * 是否是编辑状态
     */
    val editMode = MutableLiveData<Boolean>()

    /**
     * 其是数据请求的取消标识。
     * 每一次请求数据都刷新这个标识，在分发数据时候将响应与当前请求比较，如果不符合则忽略本次响应
     */
    private var currentRequestId: String = ""

    val showMark = MutableLiveData<Boolean>()

    private var pending = false
    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun isPending(): Boolean {
        return pending
    }

    /**
     * True when the stored config already contains the ETF tab; loadChannels then leaves ETF where
     * it is instead of moving it to index 2.
     */
    private var hasCustomConfig = false

    /**
     * Holds tabs for all data types, including hidden ones, with names already converted to tab
     * keys.
     */
    var channelList: MutableList<StockDetailChannel> = mutableListOf()

    init {
        // The stored config is only consulted when a login token exists.
        loadChannelConfig(!LoginStateUtil.isTokenEmpty())
    }

    /**
     * Last type given to loadChannels; reused by getExclusiveChannels and by the ETF reload in
     * requestETFs.
     */
    private var dataType = 0
    fun loadChannels(dataType: Int, initialTab: String? = null) {
        this.dataType = dataType
        // A new id makes any commit still waiting for its callback ignore the result.
        currentRequestId = UUID.randomUUID().toString()
        // A data type with no entry in the map leaves the channels and selection untouched.
        TabHandler.STOCK_DETAIL_TAB_CONFIG_MAP[dataType]?.let { typeTabNames ->
            channelsLiveData.value?.clear()
            channelList.filter { typeTabNames.contains(it.name) }.let {
                // 显示的标签依次排在隐藏标签之前
                var showIndex = 0
                // Shown tabs go in at showIndex and hidden ones at the end; e.g. A(show 1), B(0),
                // C(1) yields A, C, B.
                it.forEach { tag ->
                    if (tag.name == TabHandler.ETFs) {
                        // The ETF tab is skipped unless the cache holds a non-empty list for the
                        // current stock.
                        val etfs = etfCache[stockInfo?.stockCode]
                        if (etfs.isNullOrEmpty()) {
                            return@forEach
                        }
                    }

                    if (tag.show == 1) {
                        channelsLiveData.value?.let { list ->
                            list.add(showIndex, tag)
                            showIndex++
                        }
                    } else {
                        channelsLiveData.value?.add(channelsLiveData.value?.size ?: 0, tag)
                    }
                }
            }
            // 部分个股没有ETF,需排在第三项
            if (!hasCustomConfig) {
                channelsLiveData.value?.let { list ->
                    val etfIndex = list.indexOfFirst { it.name == TabHandler.ETFs }
                    // Moves rather than swaps: with list A, B, C, D, ETF, ETF is removed from
                    // index 4 and inserted at 2, giving A, B, ETF, C, D.
                    if (etfIndex >= 0 && etfIndex < list.size && etfIndex != 2 && list.size > 2) {
                        list.add(2, list.removeAt(etfIndex))
                    }
                }
            }
            Logger.debug("StockDetailViewModel", "loadChannels: ${channelsLiveData.value}")
            channelsLiveData.value?.let {
                if (it.isNotEmpty()) {
                    // Chosen from the new list, the requested initial tab and the previous
                    // selection.
                    val target = InitialDetailChannelSelector.select(it, initialTab, selected.value)
                    // 根据列表数据，选定默认将要选中的tab
                    selected.value = target
                }
            }
            // One notification after all the in-place edits above.
            channelsLiveData.refresh()
        }
    }

    /**
     * @param allChannels 按排序后的所有tab名称，包含隐藏标签
     */
    fun commitAllChannels(allChannels: List<String>, showChannels: List<StockDetailChannel>, hideChannels: List<StockDetailChannel>, prefCallback: UserPrefStore.SetCallback, isReset: Boolean) {
        // For each name, the edited object from showChannels wins, then hideChannels, then the
        // fallback list; names found in none are dropped.
        val orderedChannels = mutableListOf<StockDetailChannel>()
        // On reset, fallback entries come from the default config instead of the current one.
        val originChannels: List<StockDetailChannel> = if (isReset) getOriginChannels() else channelList
        for (c in allChannels) {
            // 寻找 tab 状态上的变化
            var matched = showChannels.find { it.name == c }
            if (matched != null) {
                orderedChannels.add(matched)
                continue
            }

            matched = hideChannels.find { it.name == c }
            if (matched != null) {
                orderedChannels.add(matched)
                continue
            }

            matched = originChannels.find { it.name == c }
            if (matched != null) {
                orderedChannels.add(matched)
            }
        }
        Logger.debug("StockDetailViewModel", "commitAllChannels: $channelList $orderedChannels - $showChannels - $hideChannels")
        // The id captured now is compared in the callback, so a loadChannels in between discards
        // the result.
        commitChannels(orderedChannels, showChannels, hideChannels, prefCallback, currentRequestId)
    }

    /**
     * Each tab is copied to JSON with its name replaced by the raw label; tabs without a label are
     * dropped, and an empty result makes commitChannels skip the commit.
     */
    private fun serializeChannels(snapChannels: List<StockDetailChannel>): String {
        val jsonArray = JSONArray()
        for (c in snapChannels) {
            c.name.tabKeyToRawLabel()?.let {
                val json = JSON.toJSON(c) as JSONObject
                json["name"] = it
                jsonArray.add(json)
            }
        }
        return if (jsonArray.size > 0) jsonArray.toString() else ""
    }

    /**
     * Stock of the latest ETF request; keys etfCache and lets stale responses be recognised.
     */
    private var stockInfo: StockBaseInfo? = null
    fun requestETFs(stockBaseInfo: StockBaseInfo) {
        this.stockInfo = stockBaseInfo
        val isHk = MarketTypeChecker.isHkStock(stockBaseInfo.dataType.toString())
        val isUs = MarketTypeChecker.isUsStock(stockBaseInfo.dataType.toString())
        // ETF仅港股和美股才有
        if (!isHk && !isUs) {
            return
        }

        val caches = etfCache[stockBaseInfo.stockCode]
        // A cache hit only updates channelList; the visible list is not rebuilt here.
        if (caches?.isNotEmpty() == true) {
            // 重新添加 ETF 标签
            insertEtfChannel()
            return
        }

        val dataType = stockBaseInfo.dataType.toString()
        val stockCode = stockBaseInfo.stockCode
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val etfs = EtfCategoryService.checkEtfCategories(stockCode!!, dataType)
            // 丢弃过期的结果
            if (stockCode != this@StockDetailViewModel.stockInfo?.stockCode) return@launch
            // ETF结果有效
            if (!etfs.isNullOrEmpty()) {
                // Only non-empty results are cached, so an empty answer is requested again next
                // time.
                etfCache[stockCode!!] = etfs
                // 重新添加 ETF 标签
                insertEtfChannel()
                // If the visible list still lacks ETF, it is rebuilt with the last data type so
                // the new tab appears.
                channelsLiveData.value?.let { existChannels ->
                    existChannels.find { it.name == TabHandler.ETFs } ?: run {
                        loadChannels(dataType = this@StockDetailViewModel.dataType)
                    }
                }
            }
        }
    }

    /**
     * Adds a shown ETF tab right after the second shown tab unless ETF is already present; e.g.
     * A(1), B(0), C(1), D(1): index reaches 3 with stickies 2 at D, giving A, B, C, ETF, D. If the
     * second shown tab is last or missing, ETF is appended.
     */
    private fun insertEtfChannel() {
        for (channel in channelList) {
            if (channel.name == TabHandler.ETFs) {
                return
            }
        }
        var index = 0
        var stickies = 0
        for (channel in channelList) {
            if (stickies == 2) {
                val etfTab = StockDetailChannel(TabHandler.ETFs, 1)
                channelList.add(index, etfTab)
                return
            }
            index++
            if (channel.show == 1) {
                stickies++
            }
        }
        channelList.add(StockDetailChannel(TabHandler.ETFs, 1))
    }

    /**
     * Without a login or stored config, the defaults are used; a config that fails to parse also
     * falls back to the defaults.
     */
    fun loadChannelConfig(isLogin: Boolean) {
        // 未登录时使用默认标签配置
        val localTabConfigJson: String? = if (isLogin) {
            TabHandler.loadTabConfig()
        } else {
            null
        }
        val channelList = if (!localTabConfigJson.isNullOrEmpty()) {
            JsonUtils2.parseArray(localTabConfigJson, StockDetailChannel::class.java)?.apply {
                // 配置中已含ETF标签时视为自定义配置，不再调整ETF的位置
                hasCustomConfig = this.any { it.name.rawLabelToTabKey() == TabHandler.ETFs }
            } ?: TabHandler.getStockDetailOriginalTabConfig()
        } else {
            hasCustomConfig = false
            TabHandler.getStockDetailOriginalTabConfig()
        }

        // Copied into a mutable list, then names are rewritten in place from raw labels to tab
        // keys.
        this.channelList = channelList.toMutableList()
        convertChannels(this.channelList)
        Logger.debug("StockDetailViewModel", "init: ${this.channelList}")
    }

    /**
     * hasCover is the request id taken when the commit began.
     */
    private fun commitChannels(snapChannels: MutableList<StockDetailChannel>, showChannels: List<StockDetailChannel>, hideChannels: List<StockDetailChannel>, prefCallback: UserPrefStore.SetCallback, hasCover: String) {
        // 转化显示名称
        val commitData = serializeChannels(snapChannels)
        Logger.debug("StockDetailViewModel", "commitAllChannelsService: $commitData")
        if (commitData.isNotEmpty()) {
            TabHandler.commitStockDetailTab(commitData) { success ->
                if (success && hasCover == currentRequestId) {
                    // The raw-label JSON that was accepted is also saved locally.
                    SpKeys.instance.put("qt_key_tab_config", commitData)
                    // The submitted order becomes the new full config.
                    channelList = snapChannels
                    channelsLiveData.value?.clear()
                    // The visible list becomes the shown tabs followed by the hidden ones.
                    channelsLiveData.value?.addAll(showChannels)
                    channelsLiveData.value?.addAll(hideChannels)
                    //==== 更新etf标签状态 start ====
                    val etfIndex = snapChannels.indexOfFirst { it.name == TabHandler.ETFs }
                    // ETF is restored at its index from snapChannels when the current stock has
                    // cached ETFs and the tab is missing; an index past the end appends it.
                    if (etfIndex != -1 && !etfCache[stockInfo?.stockCode].isNullOrEmpty()) {
                        channelsLiveData.value?.let {
                            if (it.find { tag -> tag.name == TabHandler.ETFs } == null) {
                                if (etfIndex >= it.size) {
                                    it.add(snapChannels[etfIndex])
                                } else {
                                    it.add(etfIndex, snapChannels[etfIndex])
                                }
                            }
                        }
                    }

                    // Keeps the selection if showChannels contains an equal entry, otherwise falls
                    // back to the first shown tab.
                    selected.value?.let {
                        val index = showChannels.indexOf(it)
                        if (index == -1) {
                            selected.value = showChannels[0]
                        } else {
                            selected.value = showChannels[index]
                        }
                    }
                    //==== 更新etf标签状态 end ====
                    channelsLiveData.refresh()
                }
                Logger.debug("StockDetailViewModel", "commitStockDetailTab success: $success - ${channelsLiveData.value}")
                // Invoked for every callback, including results ignored because the id changed.
                prefCallback.onSetResult(success)
            }
        }
    }

    /**
     * Names without a tab-key mapping are kept as they are.
     */
    fun convertChannels(channelList: MutableList<StockDetailChannel>) {
        channelList.forEach {
            val tabName = it.name.rawLabelToTabKey()
            if (tabName != null) {
                it.name = tabName
            }
        }
    }

    /**
     * Filters by the last data type and drops ETF when the current stock has no cached ETFs. It
     * then swaps ETF into index 2; unlike loadChannels this is a swap, so A, B, C, D, ETF becomes
     * A, B, ETF, D, C.
     */
    fun getExclusiveChannels(originChannels: MutableList<StockDetailChannel>): MutableList<StockDetailChannel> {
        val typeTabNames = TabHandler.STOCK_DETAIL_TAB_CONFIG_MAP[dataType]
        val exclusiveChannels = originChannels.filter { typeTabNames?.contains(it.name) ?: false }.toMutableList()
        val etfs = etfCache[stockInfo?.stockCode]
        exclusiveChannels.removeIf { it.name == TabHandler.ETFs && (etfs.isNullOrEmpty()) }
        // 部分个股没有ETF,需排在第三项
        val etfPos = exclusiveChannels.indexOfFirst { it.name == TabHandler.ETFs }
        if (etfPos > -1 && etfPos != 2 && exclusiveChannels.size > 2) {
            Collections.swap(exclusiveChannels, etfPos, 2)
        }
        return exclusiveChannels
    }

    /**
     * A fresh mutable copy of the default config, so callers can edit it.
     */
    fun getOriginChannels(): MutableList<StockDetailChannel> {
        val originChannels = TabHandler.getStockDetailOriginalTabConfig()
        Logger.debug("StockDetailViewModel", "getOriginChannels: $originChannels")
        return originChannels.toMutableList()
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the id makes commit callbacks that arrive afterwards skip their list updates.
        currentRequestId = ""
    }

    companion object {
        /**
         * Read-only view of the cache, which lives in the companion and is shared by every
         * instance.
         */
        val etfsList: Map<String, List<String>?>
            get() {
                return etfCache
            }

        /**
         * Keyed by stock code; only non-empty ETF lists are written.
         */
        private var etfCache: MutableMap<String, List<String>?> = mutableMapOf()
    }
}
