/*
 * Sorts position rows by whichever OrderIconTextView header is active, and persists the chosen
 * header in UserSettings. saveSortWay stores a tag and an int-coded direction, and initSortTag
 * reads them back to set each header's order state. sort reads the headers on the main thread,
 * then sorts on the IO dispatcher. The strings in sortTags tie these together: they are the view
 * tags looked up in the layout, the stored key_sort_by value and the cases in sortByTag. Sorting
 * builds new lists and recurses into each row's relationPositions with the same tag and direction.
 */
package com.dordevo.trade.positions.account.vm

import android.view.View
import android.view.ViewGroup
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.OrderIconTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import user.settings.UserSettings

/**
 * 持仓列表排序处理器
 * 负责根据不同标签对持仓数据进行排序，处理主子持仓数据的排序逻辑
 */
class PositionSorter {

    /**
     * Order matters: sort() stops at the first tag here whose header has a direction, so an
     * earlier tag wins when several are set. A tag with no case in sortByTag leaves the list in
     * its input order.
     */
    private val sortTags: List<String> = listOf(
        "sort_by_market_value", "sort_by_gain", "sort_by_stock_code",
        "sort_by_position_percent", "sort_by_today_income", "sort_by_initial_margin",
        "sort_by_currency_colon", "sort_by_implied_volatility", "sort_by_delta",
        "sort_by_gamma", "sort_by_vega", "sort_by_theta", "sort_by_rho",
        "sort_by_intrinsic_value", "sort_by_time_value"
    )
    
    /**
     * 获取可用的排序标签列表
     */
    fun getTopSortTag(): List<String> {
        return sortTags
    }
    
    /**
    * 初始化排序标签的显示状态
    * @param rootView 根视图
    */
   fun initSortTag(rootView: View) {
       // If no tag has been saved, order stays null, and the loop below resets every header to no
       // order.
       val selectSortBy = UserSettings.getInstance().getStringValue("key_sort_by")
       var order: Boolean? = null
       if (!android.text.TextUtils.isEmpty(selectSortBy)) {
           // This decodes the value that saveSortWay writes: 0 becomes null, 1 becomes true, and
           // any other value (saveSortWay writes 2) becomes false.
           val desc = UserSettings.getInstance().getValue("key_sort_desc", 0)
           order = when (desc) {
               0 -> null
               1 -> true
               else -> false
           }
       }

       val topSortTags = getTopSortTag()
       for (tag in topSortTags) {
           // A missing view, or one that isn't an OrderIconTextView, is skipped, so a layout
           // without some header simply ignores that tag.
           val view = rootView.findViewWithTag<View?>(tag)
           if (view is OrderIconTextView) {
               val textView = view
               val localTag = StringUtils2.toStringOrEmpty(textView.getTag())
               // Only the header whose tag equals the saved tag gets the restored direction; every
               // other header is reset to null.
               if (android.text.TextUtils.equals(localTag, selectSortBy) ) {
                   textView.setOrderType(order)
               } else {
                   textView.setOrderType(null)
               }
           }
       }
   }
    
    /**
     * 保存排序方式到用户设置
     * @param sortBy 排序标签
     * @param desc 是否降序
     */
    fun saveSortWay(sortBy: String, desc: Boolean?) {
        UserSettings.getInstance().putValue("key_sort_by", sortBy)
        // Direction is encoded as true → 1, false → 2 and null → 0; initSortTag reverses this
        // mapping, so the two must change together.
        val intVal = if (desc == true) {
            1
        } else if (desc == false) {
            2
        } else {
            0
        }
        UserSettings.getInstance().putValue("key_sort_desc", intVal)
    }
    
    /**
     * 对持仓列表进行排序
     * @param rootView 根视图
     * @param positionList 待排序的持仓列表
     * @return 排序后的持仓列表
     */
    suspend fun sort(rootView: ViewGroup, positionList: List<StockPositionUiModel>): List<StockPositionUiModel> {
        var foundTag: String? = null
        var foundDesc: Boolean? = null
        // Views are read on Dispatchers.Main. The loop takes the first header, in sortTags order,
        // whose isDescending() is non-null, then stops.
        withContext(Dispatchers.Main) {
            val topSortTags = getTopSortTag()
            for (tag in topSortTags) {
                val view = rootView.findViewWithTag<View?>(tag)
                val orderIconTextView = if (view is OrderIconTextView) { view } else { null }
                if (orderIconTextView != null && orderIconTextView.isDescending() != null) {
                    foundTag = StringUtils2.toStringOrEmpty(orderIconTextView.getTag())
                    foundDesc = orderIconTextView.isDescending()
                    break
                }
            }
        }
        // These are copied into vals because vars modified inside a lambda can't be smart-cast to
        // non-null in the check below.
        val sortTag = foundTag
        val sortDesc = foundDesc
        // Sorting runs on Dispatchers.IO. When no header has a direction, the input list is
        // returned unchanged, and its child lists aren't visited.
        return withContext(Dispatchers.IO) {
            if (sortTag != null && sortDesc != null) {
                return@withContext sortByTag(positionList, sortTag, sortDesc)
            }
            return@withContext positionList
        }
    }
    
    /**
     * 根据标签对持仓列表进行排序
     * @param positionList 待排序的持仓列表
     * @param tag 排序标签
     * @param isDesc 是否降序
     * @return 排序后的持仓列表
     */
    private fun sortByTag(
        positionList: List<StockPositionUiModel>,
        tag: String,
        isDesc: Boolean
    ): List<StockPositionUiModel> {
        // 先处理主持仓的排序
        var sortedList = when (tag) {
            "sort_by_currency_colon" -> sortByCurrency(positionList, isDesc)
            "sort_by_stock_code" -> sortByStockCode(positionList, isDesc)
            "sort_by_initial_margin" -> sortByField(positionList, isDesc) { extractInitialMargin(it) }
            "sort_by_market_value" -> sortByField(positionList, isDesc) { extractMarketValue(it) }
            "sort_by_gain" -> sortByField(positionList, isDesc) { extractPositionPL(it) }
            "sort_by_today_income" -> sortByField(positionList, isDesc) { extractTodayPL(it) }
            "sort_by_position_percent" -> sortByField(positionList, isDesc) { extractPositionRatio(it) }
            "sort_by_implied_volatility" -> sortByField(positionList, isDesc) { extractIv(it) }
            "sort_by_delta" -> sortByField(positionList, isDesc) { extractDelta(it) }
            "sort_by_gamma" -> sortByField(positionList, isDesc) { extractGamma(it) }
            "sort_by_vega" -> sortByField(positionList, isDesc) { extractVega(it) }
            "sort_by_theta" -> sortByField(positionList, isDesc) { extractTheta(it) }
            "sort_by_rho" -> sortByField(positionList, isDesc) { extractRho(it) }
            "sort_by_intrinsic_value" -> sortByField(positionList, isDesc) { extractIntrinsicValue(it) }
            "sort_by_time_value" -> sortByField(positionList, isDesc) { extractTimeValue(it) }
            else -> positionList
        }
        
        // 然后递归处理每个主持仓下子持仓的排序
        return sortedList.map { mainPosition ->
            val sortedRelationPositions = mainPosition.relationPositions?.let { relationPositions ->
                if (relationPositions.isNotEmpty()) {
                    // 递归调用sortByTag对子持仓进行排序
                    sortByTag(relationPositions, tag, isDesc)
                } else {
                    // An empty child list becomes null in the copied row, so after sorting,
                    // callers see null both for missing children and for empty ones.
                    null
                }
            }
            
            // 创建新的主持仓对象，更新子持仓列表
            mainPosition.copy(relationPositions = sortedRelationPositions)
        }
    }
    
    /**
     * 根据字符串字段值排序
     * @param positionList 待排序的持仓列表
     * @param isDesc 是否降序
     * @param getField 获取字段值的函数
     * @return 排序后的持仓列表
     */
    private fun sortByField(
        positionList: List<StockPositionUiModel>,
        isDesc: Boolean,
        getField: (StockPositionUiModel) -> String?
    ): List<StockPositionUiModel> {
        return positionList.sortedWith { o1, o2 ->
            val f2 = getField(o2)?.toDoubleOrNull()
            val f1 = getField(o1)?.toDoubleOrNull()
            // The values are passed as (o2's, o1's). With compareDoubles, this puts missing values
            // last in either direction. For example, "3", "10" and null sort as 10, 3, null when
            // descending and 3, 10, null when ascending.
            compareDoubles(isDesc, f2, f1)
        }
    }
    
    /**
     * 根据货币信息排序
     * @param positionList 待排序的持仓列表
     * @param isDesc 是否降序
     * @return 排序后的持仓列表
     */
    private fun sortByCurrency(
        positionList: List<StockPositionUiModel>,
        isDesc: Boolean
    ): List<StockPositionUiModel> {
        return positionList.sortedWith { o1, o2 ->
            val s2 = o2.currencyCode
            val s1 = o1.currencyCode
            // Null currency codes sort last in both directions. The rest compare case-sensitively
            // with String.compareTo, and the order is reversed when isDesc is set.
            when {
                s1 == null && s2 == null -> 0
                s1 == null -> 1
                s2 == null -> -1
                else -> if (isDesc) s2.compareTo(s1) else s1.compareTo(s2)
            }
        }
    }
    
    /**
     * 根据股票代码排序
     * @param positionList 待排序的持仓列表
     * @param isDesc 是否降序
     * @return 排序后的持仓列表
     */
    private fun sortByStockCode(
        positionList: List<StockPositionUiModel>,
        isDesc: Boolean
    ): List<StockPositionUiModel> {
        return positionList.sortedWith { o1, o2 ->
            val stockCode1 = o2.stockCode
            val stockCode2 = o1.stockCode
            // stockCode1 holds o2's code and stockCode2 holds o1's. Null or blank codes therefore
            // sort last either way, and the rest compare ignoring case, so ascending gives "abc",
            // "XYZ", then "".
            when {
                stockCode1.isNullOrBlank() && stockCode2.isNullOrBlank() -> 0
                stockCode2 == null || stockCode2.isBlank() -> 1
                stockCode1 == null || stockCode1.isBlank() -> -1
                else -> if (isDesc) stockCode1.compareTo(stockCode2, ignoreCase = true)
                       else stockCode2.compareTo(stockCode1, ignoreCase = true)
            }
        }
    }
    
    /**
     * 比较两个数值
      * @param isDesc 是否降序
     * @param o1 第一个数值
     * @param o2 第二个数值
     * @return 比较结果
     */
    private fun compareDoubles(isDesc: Boolean, o1: Double?, o2: Double?): Int {
        // From sortByField, o1 is the second row's value and o2 is the first row's. A null o2
        // returns 1, which places the first row after the second.
        return when {
            o1 == null && o2 == null -> 0
            o2 == null -> 1
            o1 == null -> -1
            // When isDesc is set, a larger o1 (the second row's value) returns 1, so values run
            // high to low; the else branch runs them low to high.
            isDesc -> when {
                o1 > o2 -> 1
                o1 < o2 -> -1
                else -> 0
            }
            else -> when {
                o2 > o1 -> 1
                o2 < o1 -> -1
                else -> 0
            }
        }
    }
    
    // 字段提取方法
    private fun extractMarketValue(it: StockPositionUiModel) = it.marketValueRaw
    /**
     * These accessors return the raw string fields that sortByField parses. Text such as "1,234"
     * or "--" doesn't parse as a number, so it is treated as missing and sorts last.
     */
    private fun extractPositionPL(it: StockPositionUiModel) = it.positionPLRaw
    private fun extractTodayPL(it: StockPositionUiModel) = it.todayPLRaw
    private fun extractPositionRatio(it: StockPositionUiModel) = it.positionRatioRaw
    private fun extractIv(it: StockPositionUiModel) = it.iv
    private fun extractDelta(it: StockPositionUiModel) = it.delta
    private fun extractGamma(it: StockPositionUiModel) = it.gamma
    private fun extractVega(it: StockPositionUiModel) = it.vega
    private fun extractTheta(it: StockPositionUiModel) = it.theta
    private fun extractRho(it: StockPositionUiModel) = it.rho
    private fun extractInitialMargin(it: StockPositionUiModel) = it.initialMarginRaw
    private fun extractTimeValue(it: StockPositionUiModel) = it.timeVal
    private fun extractIntrinsicValue(it: StockPositionUiModel) = it.intrinsicVal
    
    companion object
}
