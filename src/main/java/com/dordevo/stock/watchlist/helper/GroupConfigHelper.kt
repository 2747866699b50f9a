/*
 * Keeps one config per registered group ID, holding a list type (2 or 1) and a third-market flag.
 * Both come from the group's market type in WatchList. A config resolves its values when it is
 * built; `switch` enables or disables a config and makes it the current one. Enabling a config,
 * and each type change that WatchList reports, calls `refresh` on it. The object registers itself
 * with WatchList the first time it is used, and type changes reach only the current config.
 */
package com.dordevo.stock.watchlist.helper

import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.util.GroupUtil
import com.draledor.common.tools.StockCodeUtils
import app.listener.DataTypeListener

object GroupConfigHelper : DataTypeListener {

    interface GroupCallback

    /**
     * Set by every `switch` call, even one that disables. It becomes null when the ID has no
     * config, and then `onTypeChanged` does nothing.
     */
    private var currentConfig: GroupConfig? = null

    init {
        WatchList.register(this)
    }

    private val configs: HashMap<String, GroupConfig> = HashMap()

    @JvmStatic
    fun register(group: String, callback: GroupCallback?) {
        // Registering the same group again replaces its config, which re-resolves the list type
        // from scratch.
        configs[group] = GroupConfig(group, callback)
    }

    @JvmStatic
    fun switch(groupID: String, enable: Boolean) {
        val config = configs[groupID]
        config?.apply { enabled = enable }
        currentConfig = config
    }

    @JvmStatic
    fun unregister(group: String) {
        configs.remove(group)
    }

    internal class GroupConfig(val groupID: String, callback: GroupCallback?) {

        var listType: Int

        var isThird: Boolean = false

        /**
         * The setter refreshes on every assignment of true, even when the config is already
         * enabled; assigning false only stores the value.
         */
        var enabled: Boolean = false
            set(value) {
                field = value
                if (value) refresh()
            }

        /**
         * Whether the last resolve or refresh saw a group size of -1.
         */
        private var abandoned: Boolean = false

        init {
            listType = resolveType()
        }

        companion object

        /**
         * Examples: "1" gives 2, and "2" or "3" give 1. For any other ID, a market type of -1
         * gives 1 and marks the config abandoned. A Hong Kong market gives 2, and a third market
         * gives 1 with `isThird` set. Fixed groups never change `abandoned`, so it stays false.
         */
        private fun resolveType(): Int {
            // groups "1", "2" and "3" have a fixed list type
            return when (groupID) {
                "1" -> 2
                "2" -> 1
                "3" -> 1
                else -> {
                    val pair = WatchList.getGroupMarketType(groupID)
                    abandoned = pair == -1
                    if (pair != -1) {
                        if (StockCodeUtils.isHkMarket(pair)) {
                            return 2
                        } else if (StockCodeUtils.isThirdMarket(pair)) {
                            isThird = true
                        }
                    }
                    1
                }
            }
        }

        /**
         * Recomputes only for groups that `GroupUtil.isOtherGroup` accepts, and only when the
         * group moves between -1 and a real market type. A change between two real market types
         * leaves `listType` and `isThird` as they were.
         */
        fun refresh() {
            if (GroupUtil.isOtherGroup(groupID)) {
                val size = WatchList.getGroupMarketType(groupID)
                val nextAbandoned = size == -1
                if (abandoned != nextAbandoned) {
                    // Cleared first so that a third-market flag from the previous type does not
                    // survive a change to a Hong Kong market or to -1.
                    isThird = false
                    listType = if (!nextAbandoned) {
                        if (StockCodeUtils.isHkMarket(size)) {
                            2
                        } else {
                            if (StockCodeUtils.isThirdMarket(size)) {
                                isThird = true
                            }
                            1
                        }
                    } else {
                        1
                    }
                    abandoned = nextAbandoned
                }
            }
        }
    }

    /**
     * The changed type is not used. Only the config last chosen by `switch` is refreshed, whether
     * or not it is enabled.
     */
    override fun onTypeChanged(changedType: Int) {
        currentConfig?.apply { refresh() }
    }
}
