/*
 * Keeps one Config per watchlist group, keyed by group ID, and tracks which group is selected.
 * Change notifications reach the selected group at once, and reach other groups only when they are
 * later selected. changeTypes holds the change type owed to each unselected Config. pendingTypes
 * marks Configs that also owe an order refresh, which selectGroup passes on only in fourth mode.
 * register must run for a group ID before selectGroup for it; otherwise currentConfig is null and
 * every notification for that group is skipped.
 */
package com.dordevo.stock.watchlist.new_.helper

import androidx.lifecycle.MutableLiveData
import app.stock.watchlist.ExchangeRateCache
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.bean.OrderInfo
import com.dordevo.stock.watchlist.new_.event.OnGroupInfoChangedListener
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.dordevo.stock.watchlist.util.GroupUtil
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean

object GroupConfig {
    private val configs = HashMap<String?, Config>()
    /**
     * Change type each Config is still owed; selectGroup delivers an entry and removes it.
     */
    private val changeTypes = HashMap<Config?, Int?>()
    /**
     * Configs owing an order refresh. Entries are cleared by selectGroup in fourth mode, by
     * markAllChanged for the selected group in fourth mode, and by unregister.
     */
    private val pendingTypes = HashMap<Config, Int>()
    /**
     * Set only by selectGroup; the current-group queries and all immediate notifications go
     * through it.
     */
    private var currentConfig: Config? = null

    fun getConfig(groupID: String?): Config? {
        return configs[groupID]
    }

    /**
     * Both current-group queries answer false while no group is selected.
     */
    fun isCurrentCurrencyEnabled(): Boolean {
        return currentConfig?.isCurrencyEnabled() ?: false
    }

    fun isCurrentCompact(): Boolean {
        return currentConfig?.isCompact() ?: false
    }

    /**
     * Marks every Config as owing an order refresh, and as owing type 1 if it owes no type yet; a
     * type already owed, such as 2, is left as it is.
     */
    fun markAllChanged() {
        for (config in configs.values) {
            pendingTypes[config] = 1
            val type = changeTypes[config]
            if (type == null) {
                changeTypes[config] = 1
            }
        }
        if (QuotesViewTypeManager.isFourthMode()) { //第四模式下当前分组直接刷新
            currentConfig?.l?.onInfoChanged(1, true)
            // Removing both entries after the immediate call keeps a later selectGroup of the same
            // group from notifying it a second time.
            pendingTypes.remove(currentConfig)
            changeTypes.remove(currentConfig)
        }
    }

    /**
     * Only type 1 does anything; null returns early and other values are ignored. Every Config
     * re-runs updateCurrencyState with market re-reading. Unselected Configs are set to owe type
     * 2, overwriting any type they already owe. The selected Config is told type 2 at once,
     * without an order refresh.
     */
    fun applyChangedType(changedType: Int?) {
        changedType ?: return
        if (changedType == 1) {
            for (config in configs.values) {
                config.updateCurrencyState(true)
                if (currentConfig == config) continue
                changeTypes[config] = 2
            }
            currentConfig?.l?.onInfoChanged(2, false)
        }
    }

    /**
     * Unlike applyChangedType, this leaves an owed type untouched: a group owing 2 keeps 2, and a
     * group owing nothing gets 1.
     */
    fun notifyCurrentGroupChanged() {
        for (config in configs.values) {
            if (currentConfig == config) continue
            val changeType = changeTypes[config]
            if (changeType == null) {
                changeTypes[config] = 1
            }
        }
        currentConfig?.l?.onInfoChanged(1, false)
    }

    /**
     * Delivers whatever the newly selected group was owed, once. Example: after
     * notifyCurrentGroupChanged on group A, selecting B finds type 1, removes it and calls
     * onInfoChanged(1, false); selecting B again finds nothing and stays silent.
     */
    fun selectGroup(groupID: String?) {
        currentConfig = configs[groupID]
        if (changeTypes.containsKey(currentConfig)) {
            val type = changeTypes[currentConfig]
            changeTypes.remove(currentConfig)
            // True only in fourth mode with a pendingTypes entry, and only then is that entry
            // consumed; outside fourth mode the entry stays for a later selection.
            val isRefreshOrder = QuotesViewTypeManager.isFourthMode() && pendingTypes.containsKey(currentConfig)
            if (isRefreshOrder) {
                pendingTypes.remove(currentConfig)
            }
            currentConfig?.l?.onInfoChanged(type, isRefreshOrder)
        }
    }

    fun register(groupID: String, config: Config) {
        configs[groupID] = config
    }

    /**
     * The Config is looked up before removal because both change maps are keyed by the Config
     * object, not by the ID.
     */
    fun unregister(groupID: String) {
        val config = configs[groupID]
        changeTypes.remove(config)
        config?.let { pendingTypes.remove(it) }
        configs.remove(groupID)
    }

    /**
     * Per-group sort and display state. orderKey and orderType hold what was asked for. prefBean
     * and orderKeyIndex follow them only when applyOrderKey finds a matching header, so they can
     * lag behind orderKey.
     */
    class Config(val groupID: String, val l: OnGroupInfoChangedListener) {
        private var orderKey: String? = null
        private var orderType: Boolean? = null
        private var prefBean: HeaderPrefBean
        private var currencyEnabled = false
        /**
         * Stays -1 until a market type is read; -1 falls back to view mode 1 and skips the
         * third-market check.
         */
        private var marketCode = -1
        /**
         * refreshLiveData carries redraw-only changes, and onOrderChangedLiveData carries changes
         * that should re-sort. Both use postValue, so several posts before the main thread runs
         * deliver only the last value.
         */
        val refreshLiveData = MutableLiveData<OrderInfo>()
        val onOrderChangedLiveData = MutableLiveData<OrderInfo>()
        /**
         * Index into PrefHeaderManager.checkedPref(); it starts at the mode index, so
         * isDefaultOrderKey is true for a new Config.
         */
        private var orderKeyIndex: Int
        /**
         * Either 1 or 2; isCompact reports 1 as compact.
         */
        private var viewMode: Int

        init {
            // Group "1" starts at 2, and groups "2" and "3" start at 1. Any other group gets 2
            // when isHkMarket holds for its market type, and 1 otherwise, including when the
            // market type is -1.
            viewMode = when (groupID) {
                "1" -> {
                    2
                }

                "2" -> {
                    1
                }

                "3" -> {
                    1
                }

                else -> {
                    val groupSize = WatchList.getGroupMarketType(groupID)
                    marketCode = groupSize
                    if (groupSize != -1) {
                        if (StockCodeUtils.isHkMarket(groupSize)) {
                            2
                        } else {
                            1
                        }
                    } else
                        1
                }
            }
            // The mode's default header seeds prefBean and orderKey, while orderType stays null.
            prefBean = PrefHeaderManager.defaultPref(QuotesViewTypeManager.getModeIndex())
            orderKey = prefBean.sortKey
            orderKeyIndex = QuotesViewTypeManager.getModeIndex()
        }

        private fun buildOrderInfo(pointString: String? = null): OrderInfo {
            return OrderInfo(prefBean, orderKey, orderType, pointString)
        }

        /**
         * Moves orderKeyIndex and prefBean to the header for orderKey, leaving orderKey itself
         * unchanged. Nothing changes for a negative index, for an index past the checked list, or
         * for lastPrice in first or second mode. Example: with mode index 2 and three checked
         * headers, lastPrice in third mode selects checkedPref[2].
         */
        private fun applyOrderKey(orderKey: String?) {
            val index = if (orderKey == "lastPrice") {
                QuotesViewTypeManager.getModeIndex()
            } else {
                PrefHeaderManager.indexOfPrefHead(orderKey)
            }
            if (index >= 0) {
                if ((QuotesViewTypeManager.isFirstMode() || QuotesViewTypeManager.isSecondMode()) &&
                    orderKey == "lastPrice"
                ) return
                val checkedPref = PrefHeaderManager.checkedPref()
                if (checkedPref.size > index) {
                    orderKeyIndex = index
                    setPrefBean(checkedPref[index])
                }
            }
        }

        /**
         * The passed bean is never assigned directly; prefBean changes only if applyOrderKey finds
         * its sortKey.
         */
        private fun applyPrefBean(prefBean: HeaderPrefBean, pointString: String? = null) {
            if (orderType == null) { //无序状态只刷新排序项
                setOrderKey(prefBean.sortKey)
                refreshLiveData.postValue(buildOrderInfo())
            } else if (!QuotesViewTypeManager.isThirdMode() && orderKey == "lastPrice") { //非第三模式下按现价排序时只刷新排序项
                // Using applyOrderKey instead of setOrderKey keeps orderKey at lastPrice while the
                // header moves, and skips recomputing the currency flag.
                applyOrderKey(prefBean.sortKey)
                refreshLiveData.postValue(buildOrderInfo())
            } else { //其他情况更新排序项并触发排序
                setOrderKey(prefBean.sortKey)
                onOrderChangedLiveData.postValue(buildOrderInfo(pointString))
            }
        }

        /**
         * Every key change goes through here so the header and the currency flag follow it; it can
         * reach l.onOrderKeyChanged via setPrefBean.
         */
        private fun setOrderKey(value: String?) {
            orderKey = value
            applyOrderKey(value)
            updateCurrencyState(false)
        }

        private fun setOrderType(value: Boolean?) {
            orderType = value
            updateCurrencyState(false)
        }

        /**
         * prefBean changes only here after init, and each change is reported through
         * l.onOrderKeyChanged.
         */
        private fun setPrefBean(value: HeaderPrefBean) {
            prefBean = value
            l.onOrderKeyChanged(prefBean)
        }

        /**
         * Example: sorted by totalMarketCap in a non-system group that is not group A, with a rate
         * cached, the flag becomes true, unless marketCode is a third market.
         */
        fun updateCurrencyState(needCurrencyInit: Boolean) {
            //仅在按市值排序时启用币种
            currencyEnabled = orderType != null && !GroupUtil.isGroupA(groupID)
                    && (orderKey == "totalMarketCap" || orderKey == "comShsVal")
                    && !WatchList.isGroupSystem(groupID) && ExchangeRateCache.rate != null
            //需要初始化币种时更新分组市场及展示模式
            if (needCurrencyInit && GroupUtil.isOtherGroup(groupID)) {
                // The view mode is rebuilt only when the market type differs from the stored one,
                // using init's mapping, so a group whose market is unchanged keeps the mode set by
                // toggleViewMode.
                val groupSize = WatchList.getGroupMarketType(groupID)
                if (groupSize != marketCode) {
                    viewMode = if (groupSize != -1)
                        if (StockCodeUtils.isHkMarket(groupSize))
                            2
                        else
                            1
                    else
                        1
                    marketCode = groupSize
                }
            }
            // Runs after the market re-read so a new marketCode applies; a marketCode of -1 leaves
            // the flag as computed.
            if (currencyEnabled && marketCode != -1 && StockCodeUtils.isThirdMarket(marketCode)) {
                currencyEnabled = false
            }
        }

        /**
         * Only acts while sorted by lastPrice. In third mode it always re-applies the key; in
         * other modes it does so only when prefBean is itself the lastPrice header.
         */
        fun refreshOrderKey() {
            if (orderKey != "lastPrice") {
                return
            }
            if (QuotesViewTypeManager.isThirdMode()) {
                applyOrderKey(orderKey)
            } else {
                if (prefBean.sortKey == "lastPrice") {
                    applyOrderKey(orderKey)
                }
            }
        }

        /**
         * Compares with the current mode index, so a mode change alone can flip the result.
         */
        fun isDefaultOrderKey(): Boolean {
            return orderKeyIndex == QuotesViewTypeManager.getModeIndex()
        }

        fun isCurrencyEnabled(): Boolean {
            return currencyEnabled
        }

        /**
         * setOrderKey runs before setOrderType, so the second currency check decides the flag.
         * Example: going from unsorted to comShsVal, the first check sees a null orderType and
         * gives false, and the second gives true if the other conditions hold.
         */
        fun setOrderNoPoint(orderKey: String?, orderType: Boolean?) {
            setOrderKey(orderKey)
            setOrderType(orderType)
            onOrderChangedLiveData.postValue(buildOrderInfo())
        }

        /**
         * Same as setOrderNoPoint, but forwards pointString in the posted OrderInfo.
         */
        fun setOrder(orderKey: String?, orderType: Boolean?, pointString: String?) {
            setOrderKey(orderKey)
            setOrderType(orderType)
            onOrderChangedLiveData.postValue(buildOrderInfo(pointString = pointString))
        }

        fun pair(): Pair<String?, Boolean?> {
            return Pair(orderKey, orderType)
        }

        /**
         * Flips between 1 and 2, posts a redraw without re-sorting, and returns true when the new
         * mode is compact.
         */
        fun toggleViewMode(): Boolean {
            viewMode = if (viewMode == 1)
                2
            else
                1
            refreshLiveData.postValue(buildOrderInfo())
            return viewMode == 1
        }

        fun isCompact(): Boolean {
            return viewMode == 1
        }

        fun getPrefBean(): HeaderPrefBean {
            return prefBean
        }

        fun getOrderKey(): String? {
            return orderKey
        }

        fun getOrderType(): Boolean? {
            return orderType
        }

        /**
         * Re-sorts only when a direction is set and the current key is not lastPrice outside third
         * mode. It returns prefBean, which can still be the old bean if applyOrderKey skipped the
         * change.
         */
        fun resetOrderKey(): HeaderPrefBean {
            val index = QuotesViewTypeManager.getModeIndex()
            val headerPrefBeans = PrefHeaderManager.checkedPref()
            applyPrefBean(headerPrefBeans[index])
            return prefBean
        }

        /**
         * Unknown keys (index -1) change nothing and return null. The direction is set first so
         * that applyPrefBean's branch sees it; a null direction posts only a refresh.
         */
        fun setOrderByKey(key: String?, orderType: Boolean?): HeaderPrefBean? {
            val index = PrefHeaderManager.indexOfPrefHead(key)
            if (index != -1) {
                setOrderType(orderType)
                val headerPrefBeans = PrefHeaderManager.checkedPref()
                applyPrefBean(headerPrefBeans[index])
                return prefBean
            }
            return null
        }


        /**
         * Wraps to the mode index rather than 0. Example: with five checked headers and mode index
         * 1, index 4 goes to 1 and index 2 goes to 3.
         */
        fun switchOrderKey(): HeaderPrefBean {
            val headerPrefBeans = PrefHeaderManager.checkedPref()
            if (orderKeyIndex >= headerPrefBeans.size - 1) {
                orderKeyIndex = QuotesViewTypeManager.getModeIndex()
            } else {
                orderKeyIndex++
            }
            applyPrefBean(headerPrefBeans[orderKeyIndex])
            return prefBean
        }
    }
}
