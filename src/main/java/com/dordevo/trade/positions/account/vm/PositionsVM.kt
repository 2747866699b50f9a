/*
 * View model for one exchange type's positions list. It wraps a StockAccountHomeLogic, maps that
 * logic's request-state flow onto load-status LiveData, and offers list transforms over
 * StockPositionUiModel items. Hide flags are kept in stockHideMap and section fold flags in
 * sectionExpandCacheMap. Both are read from storage and written back only by saveState.
 * hideAndReSort copies each hide flag onto the items before sorting hidden ones last, and
 * setSectionUnfoldStatus plus flatListForShow apply fold state and list open sections' children
 * after their header.
 */
package com.dordevo.trade.positions.account.vm

import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockAccountHomeLogic
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.hs.kmp.biz.trade.assets.presentation.stock.home.createStockAccountHomeLogic
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.positions.positionset.vm.StockPositionSetVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import common.json.JsonParser
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import user.settings.UserSettings

class PositionsVM(
    val exchangeType: String,
    private val pageTag: Int,
) : LoadDataVM(HsApplication.getInstance()) {

    /**
     * Only values 1, 2 and 3 are read by the visibility checks; any other value hides every item
     * once isFirstLoad is false.
     */
    var tabMode: Int = 0

    /**
     * While true, both visibility checks ignore tabMode and show every item not explicitly hidden.
     */
    var isFirstLoad = true

    val isNormalPage: Boolean
        get() = pageTag == 0

    val isSpecialPage: Boolean
        get() = pageTag == 1

    /**
     * pageTag 1 passes mode 1 and any other tag passes 0, so a tag outside 0 and 1 is neither
     * normal nor special yet still gets mode 0.
     */
    val logic: StockAccountHomeLogic = createStockAccountHomeLogic(exchangeType, if (isSpecialPage) 1 else 0)

    /**
     * Filled on first access from the stored map; changes stay in memory until saveState.
     */
    val stockHideMap: ConcurrentHashMap<String, Boolean> by lazy {
        ConcurrentHashMap(UserSettings.getInstance().getPositionHideMap(exchangeType))
    }

    /**
     * Read once at construction under the key "key_section_expand" plus exchangeType.
     */
    val sectionExpandCacheMap = getMapByExchangeType(
        "key_section_expand",
        exchangeType
    )

    val fieldSort: List<String>
        get() = StockPositionSetVM.getOrders()

    init {
        observerLoadStatus()
    }

    /**
     * Writes both maps under keys derived from exchangeType, so each exchange type keeps its own
     * flags.
     */
    fun saveState() {
        UserSettings.getInstance().setPositionHideMap(stockHideMap, exchangeType)
        cacheMapByExchangeType(sectionExpandCacheMap, "key_section_expand", exchangeType)
    }

    /**
     * For example, a null flag is visible in modes 1 and 3 but hidden in mode 2, while true is
     * hidden and false is visible in all three modes.
     */
    fun isItemVisible(isItemHide: Boolean?): Boolean {
        if (isFirstLoad) {
            return isItemHide != true
        }
        return when (tabMode) {
            1 -> isItemHide != true
            2 -> isItemHide == false
            3 -> isItemHide != true
            else -> false
        }
    }

    /** Like [isItemVisible], but in tab mode 3 only items explicitly marked as not hidden are visible. */
    fun isItemVisibleStrictly(isItemHide: Boolean?): Boolean {
        if (isFirstLoad) {
            return isItemHide != true
        }
        return when (tabMode) {
            1 -> isItemHide != true
            2 -> isItemHide == false
            3 -> isItemHide == false
            else -> false
        }
    }

    /**
     * sortedWith is stable, so within the hidden and shown groups the input order holds: [A
     * hidden, B, C hidden] becomes [B, A, C]. Children are reordered the same way inside each
     * copied parent.
     */
    fun hideAndReSort(positions: List<StockPositionUiModel>): List<StockPositionUiModel> {
        // Hidden items are moved to the end.
        fun compareByHideInfo(o1: StockPositionUiModel, o2: StockPositionUiModel): Int =
            if (o1.isHideInfo == true) {
                if (o2.isHideInfo == true) 0 else 1
            } else if (o2.isHideInfo == true) {
                -1
            } else {
                0
            }
        // Must run first because the comparator reads isHideInfo, which this call sets on the
        // input items themselves.
        syncHideInfo(positions)
        val hideSorted = positions.sortedWith { o1, o2 -> compareByHideInfo(o1, o2) }
        val allPositions = ArrayList<StockPositionUiModel>(hideSorted.size)
        hideSorted.forEach { item ->
            val children = item.relationPositions?.sortedWith { o1, o2 -> compareByHideInfo(o1, o2) }
            allPositions.add(item.copy(relationPositions = children))
        }
        return allPositions
    }

    /**
     * A parent with children is replaced by its children and dropped itself; items with null or
     * empty relations stay as they are.
     */
    fun getPositionsWithRemoveSection(positions: List<StockPositionUiModel>): List<StockPositionUiModel> {
        val allPositions = ArrayList<StockPositionUiModel>()
        positions.forEach { item ->
            if (!item.relationPositions.isNullOrEmpty()) {
                item.relationPositions?.let { allPositions.addAll(it) }
            } else {
                allPositions.add(item)
            }
        }
        return allPositions
    }

    fun setSectionUnfoldStatus(
        list: List<StockPositionUiModel>
    ): List<StockPositionUiModel> {
        val allPositions = ArrayList<StockPositionUiModel>(list.size)
        list.forEach { item ->
            val position =
                if (item.isSectionStyle()) item.copy(unfolded = sectionExpandCacheMap[item.stockCode]) else item
            allPositions.add(position)
        }
        return allPositions
    }

    fun flatListForShow(list: List<StockPositionUiModel>): List<StockPositionUiModel> {
        val result = ArrayList<StockPositionUiModel>()
        // A row is followed by its children only when it is section-style, unfolded and has
        // children.
        list.forEach { result += if (it.isSectionStyle() && it.isUnfolded() && !it.relationPositions.isNullOrEmpty()) listOf(it) + it.relationPositions!! else listOf(it) }
        return result
    }

    /**
     * Goes one level deep: each parent comes first, then its direct children.
     */
    private fun expandRelations(list: List<StockPositionUiModel>): List<StockPositionUiModel> {
        val listResult = ArrayList<StockPositionUiModel>()
        list.forEach { positionItem ->
            val childList =
                if (positionItem.relationPositions.isNullOrEmpty()) listOf(positionItem) else listOf(
                    positionItem
                ) + positionItem.relationPositions!!
            listResult.addAll(childList)
        }
        return listResult
    }

    private fun syncHideInfo(positions: List<StockPositionUiModel>) {
        val list = expandRelations(positions)
        // An empty input leaves the map untouched; otherwise every key with no matching
        // non-section stock code among parents or children is removed.
        if (positions.isNotEmpty()) {
            val iterator = stockHideMap.keys.iterator()
            while (iterator.hasNext()) {
                val hideKey = iterator.next()
                val item = list.find { !it.isSectionStyle() && it.stockCode == hideKey }
                if (item == null) {
                    iterator.remove()
                }
            }
        }
        list.forEach {
            if (it.isSectionStyle()) {
                // Section rows never carry a hide flag.
                it.isHideInfo = null
            } else {
                // Codes not in the map get null, which the visibility checks treat differently per
                // tab mode.
                it.isHideInfo = stockHideMap[it.stockCode]
            }
        }
    }

    companion object {
        /**
         * Stored as a JSON string under the key prefix plus exchangeType.
         */
        fun cacheMapByExchangeType(map: Map<String, Boolean>, prefix: String, exchangeType: String) {
            UserCache.putString(prefix + exchangeType, JsonParser.toJsonString(map))
        }

        fun getMapByExchangeType(prefix: String, exchangeType: String): MutableMap<String, Boolean> {
            val tmpKey = prefix + exchangeType
            val tmpValue = UserCache.getString(tmpKey, "")
            // When nothing is stored or parsing yields null, an empty linked map is returned.
            return JsonParser.parseMap(
                tmpValue,
                String::class.java,
                Boolean::class.javaPrimitiveType
            ) ?: linkedMapOf()
        }
    }

    private fun observerLoadStatus() {
        // Started from init, so collection begins on construction and runs within viewModelScope.
        viewModelScope.launch {
            logic.requestState.collect(object : FlowCollector<Boolean?> {

                override suspend fun emit(value: Boolean?) {
                    handleLoadStatus(value)
                }

                private fun handleLoadStatus(loading: Boolean?) {
                    // Each emission first sets status 6. Then true sets 2, plus 4 when the logic's
                    // position list is empty. Null sets 3, and false leaves 6 as the last value.
                    loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(6))
                    when (loading) {
                        true -> {
                            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(2))
                            if (logic.positionUiFlow.value.isEmpty()) {
                                loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
                            }
                        }
                        false -> {
                        }
                        null -> {
                            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(3))
                        }
                    }
                }
            })
        }
    }

    override fun loadInitData() {
        // Status 1 is set before the refresh starts, so the collector's later values follow it.
        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        logic.refresh()
    }

    override fun refreshData() {
        logic.refresh()
    }

    /**
     * Only the first visibility sets status 1 and calls refresh(true); later calls refresh without
     * a status change.
     */
    fun onVisibilityChanged(firstVisible: Boolean) {
        if (firstVisible) {
            loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1))
        }
        if (firstVisible) {
            logic.refresh(true)
        } else {
            logic.refresh()
        }
    }
}
