package com.hs.kmp.biz.util

/**
 * 管理期货板块及板块数据类型的工具类。
 * 通过 [loadItems] 加载板块数据，并与内置配置（[FutureTypesSourceManager]）中的默认数据类型合并。
 */
object FutureTypesUtil {

    /** 板块数据类型码到板块信息的映射 */
    private val futuresTypesItems = mutableMapOf<String, StockDataTypeItem>()

    /** 分类到该分类数据类型码列表的映射（资源文件 + 加载数据合并） */
    private val marketDataTypes = mutableMapOf<String, List<String?>?>()

    /** 分类到加载数据中的类型码列表的映射（仅来自加载数据） */
    private val marketFuturesTypes = mutableMapOf<String, List<String?>?>()

    /** 获取板块数据类型码到板块信息的映射 */
    val futuresTypesItemsMap: Map<String, StockDataTypeItem>
        get() = futuresTypesItems

    /** 获取分类到数据类型列表的映射 */
    val marketDataTypesMap: Map<String, List<String?>?>
        get() = marketDataTypes

    /** 获取分类到加载数据中类型码列表的映射（仅来自 [loadItems]） */
    val marketFuturesTypesMap: Map<String, List<String?>?>
        get() = marketFuturesTypes

    /**
     * 用资源文件中的默认数据类型重建 [marketDataTypes]，再追加加载数据中的类型码。
     */
    private fun rebuildMarketDataTypes() {
        // Clearing first stops repeated loads from appending codes onto lists that were already
        // merged.
        marketDataTypes.clear()

        for (dataItem in FutureTypesSourceManager.futuresTypesConfigList) {
            if (!dataItem.category.isNullOrEmpty()) {
                marketDataTypes[dataItem.category] = dataItem.dataTypeDefault
            }
        }

        // Loaded codes go after the defaults, and duplicates are kept. A category with no default
        // entry gets only its loaded codes.
        marketFuturesTypes.forEach { (marketType, dataTypes) ->
            val merged = (marketDataTypes[marketType]?.toMutableList() ?: mutableListOf()).apply {
                dataTypes?.let { addAll(it) }
            }
            marketDataTypes[marketType] = merged.toList()
        }
    }

    /**
     * 加载板块数据。
     * 会替换内部板块映射与合并后的市场板块类型列表。
     *
     * @param categoryList 板块数据项列表
     * @param resetData    未使用（默认 false）
     */
    fun loadItems(categoryList: List<StockDataTypeItem>?, resetData: Boolean = false) {
        // A null list leaves all state as it was. An empty list clears the loaded state and resets
        // the merged lists to the defaults.
        val dataList = categoryList ?: return

        futuresTypesItems.clear()
        marketFuturesTypes.clear()

        for (dataItem in dataList) {
            if (!dataItem.datatype.isNullOrEmpty()) {
                // If a data type repeats, the later item replaces the earlier one.
                futuresTypesItems[dataItem.datatype] = dataItem
            }

            if (!dataItem.category.isNullOrEmpty()) {
                val merged = (marketFuturesTypes[dataItem.category]?.toMutableList() ?: mutableListOf()).apply {
                    // The data type is added even when it is null or empty, so these lists can
                    // hold nulls.
                    add(dataItem.datatype)
                }
                marketFuturesTypes[dataItem.category] = merged
            }
        }

        // The merged map is rebuilt on every load, so defaults appear even when no item has a
        // category.
        rebuildMarketDataTypes()
    }
}
