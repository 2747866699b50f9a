/*
 * Holds the current filter and tab state of the account analysis screens and sends it to
 * analytics. Each setter stores a value, and most then call reportStatistics, which turns the
 * integer codes into labels and sends the whole state in one trackView call. Initial values come
 * from ParamsChangedVM, AssetCharsVM and PLCalendarParamsChangedVM. The init block runs last and
 * reports nothing. The exposure flags make a view event fire once for each hidden-to-visible
 * change.
 */
package com.dordevo.analysis.home.vm

import androidx.lifecycle.ViewModel
import analytics3.AccountAnalysisTracker
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetCharsVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.draledor.stock.tool.EventTracker2

class EventStatisticsVM : ViewModel() {
    /////////////////////////////////////////////////
    /// 全局埋点相关属性及方法
    /////////////////////////////////////////////////
    fun setCategoryIndex(categoryIndex: Int, needReport: Boolean = true) {
        // categoryIndex is read only while selectedTab is 2; in that case it replaces marketRegion
        // in the report.
        this.categoryIndex = categoryIndex
        if (needReport) reportStatistics()
    }

    private var selectedTab = 0

    /**
     * 对比指数类型，1恒生指数，2纳斯达克，3标普500，4沪深300
     */
    fun setIndexType(indexType: Int, needReport: Boolean = true) {
        this.indexType = indexType
        if (needReport) reportStatistics()
    }

    /**
     * 0代表盈亏额+收益率，1盈亏额，2收益率
     */
    fun setViewMode(viewMode: Int, needReport: Boolean = true) {
        this.viewMode = viewMode
        if (needReport) reportStatistics()
    }

    /**
     * 0代表日历视图，1柱形图视图
     */
    fun setChartType(chartType: Int, needReport: Boolean = true) {
        this.chartType = chartType
        if (needReport) reportStatistics()
    }

    /**
     * Any code other than "K" or "P" maps to "cn".
     */
    private fun toMarketCode(exchangeType: String): String {
        return when (exchangeType) {
            "K" -> "hk"
            "P" -> "us"
            else -> "cn"
        }
    }

    fun setMarketRegion(marketRegion: Int, needReport: Boolean = true) {
        // An index outside 0..2 stores null, and null is what the next report sends for this
        // field.
        this.marketRegion = when (marketRegion) {
            0 -> "港股"
            1 -> "美股"
            2 -> "A股"
            else -> null
        }
        if (needReport) reportStatistics()
    }

    fun setTopStockType(topStockType: Int, needReport: Boolean = true) {
        this.topStockType = when (topStockType) {
            0 -> "盈利股票Top3"
            1 -> "亏损股票Top3"
            else -> null
        }
        if (needReport) reportStatistics()
    }

    fun setValueType(valueType: Int, needReport: Boolean = true) {
        this.valueType = valueType
        if (needReport) reportStatistics()
    }

    /**
     * 单只股票点击统计
     * @param exchangeType String
     */
    fun accountAnalysisSharesDetailsLStockClick(exchangeType: String, stockId: String?) {
        AccountAnalysisTracker.trackSharesDetailsStockClick(stockId)

        // This is a second event beside the tracker call, with "from" fixed to "IndiPL" and "type"
        // set to the market code, for example "P" gives "us".
        EventTracker2.logEventArgs(
            "AccountAnalysis_IndividualStocks2Clicks",
            "：个股盈亏外置模块的单只股票点击",
            arrayOf("from", "IndiPL", "type", toMarketCode(exchangeType))
        )
    }

    /**
     * 初始化时的索引类型
     */
    private var indexType = ParamsChangedVM.getAssetIndexCompare()

    /**
     * 初始化时的收益类型
     */
    private var valueType = AssetCharsVM.getTabIndex()

    /**
     * 初始化时盈亏日历的视图类型
     */
    private var chartType = PLCalendarParamsChangedVM.getViewType()

    /**
     * 初始化时盈亏日历视图的显示内容类型
     */
    private var viewMode = PLCalendarParamsChangedVM.getShowType(chartType)
    /**
     * timeRange and distributionType start at the labels for index 0 of their setters. init
     * overwrites currencyId and marketRegion before any report.
     */
    private var timeRange: String? = "近1个月"
    private var currencyId: Int? = 1
    private var distributionType: String? = "品类分布"
    private var marketRegion: String? = "港股"
    private var topStockType: String? = "盈利股票Top3"

    /**
     * 盈亏日历埋点
     */
    internal fun pnLCalendarFucClick(toolName: String) {
        // chartTypeName reads the current chartType, so this event follows the last setChartType
        // call.
        AccountAnalysisTracker.trackPnLCalendarTool(chartTypeName, toolName)
    }

    /**
     * 父tab埋点
     * @param tabindex tabindex 父tab的下标From Zero
     */
    fun setTab(tabindex: Int) {
        // Unlike the optional setters, a tab change always reports, after its own tab event.
        this.selectedTab = tabindex
        AccountAnalysisTracker.trackMainTabClick(tabindex)
        reportStatistics()
    }

    /**
     * 时间tab埋点
     * @param tabIndex 时间筛选的下标From Zero
     */
    fun setTimeRange(tabIndex: Int) {
        // An index above 4 gives null, which is sent both to the time-tab event and to the report.
        this.timeRange = when (tabIndex) {
            0 -> "近1个月"
            1 -> "近3个月"
            2 -> "近6个月"
            3 -> "年初至今"
            4 -> "至今"
            else -> null
        }
        AccountAnalysisTracker.trackTimeTabClick(this.timeRange)
        reportStatistics()
    }

    /**
     * 币种埋点参数
     * @param currency 当前资产所处的币种
     */
    fun setCurrency(currency: String?) {
        // The currency code maps to a different id, for example "4" gives 2. Any other value,
        // including null, gives null. Nothing is reported here.
        this.currencyId = when (currency) {
            "1" -> 3
            "2" -> 1
            "4" -> 2
            else -> null
        }
    }

    private var cardExposed = false

    /**
     * 卡片的曝光打点
     * @param isVisible Boolean
     */
    fun onCardVisible(isVisible: Boolean) {
        // If it is visible twice in a row, the event fires only once. A false resets the flag, so
        // the next true fires it again.
        if (!isVisible) cardExposed = false
        if (!cardExposed) {
            cardExposed = isVisible
            if (isVisible) AccountAnalysisTracker.trackSharesDetailsView()
        }
    }

    private var pageExposed = false

    /**
     * 页面的曝光打点
     * @param isVisible Boolean
     */
    fun onPageVisible(isVisible: Boolean) {
        if (!isVisible) pageExposed = false
        if (!pageExposed) {
            pageExposed = isVisible
            if (isVisible) AccountAnalysisTracker.trackStockFenbuView()
        }
    }

    /**
     * 分布类型tab埋点
     */
    fun setDistributionType(tabIndex: Int) {
        // Every index other than 0 selects the currency distribution.
        this.distributionType = if (tabIndex == 0) "品类分布" else "币种分布"
        AccountAnalysisTracker.trackFenbuTabClick(this.distributionType)
        reportStatistics()
    }

    fun onMarketPositionClick(id: Int) {
        AccountAnalysisTracker.trackTotalPnLClick(marketRegion, id)
    }

    private var categoryIndex: Int = 0

    fun reportStatistics() {
        // On tab 2, category 0 or 1 gives the region label and anything else gives null. Other
        // tabs send marketRegion. With chartType 1 the view-mode field is null.
        analytics3.AccountAnalysisTracker.trackView(
            selectedTab,
            timeRange,
            currencyId,
            distributionType,
            if (selectedTab == 2) {
                when (categoryIndex) {
                    0 -> "港股"
                    1 -> "美股"
                    else -> null
                }
            } else {
                marketRegion
            },
            topStockType,
            when (indexType) {
                1 -> "恒生指数"
                2 -> "纳斯达克"
                3 -> "标普500"
                4 -> "沪深300"
                else -> null
            },
            when (valueType) {
                0 -> "收益率"
                1 -> "盈亏额"
                2 -> "总资产"
                else -> null
            },
            chartTypeName,
            if (chartType == 1)
                null
            else
                when (viewMode) {
                    0 -> "盈亏额+收益率"
                    1 -> "盈亏额"
                    2 -> "收益率"
                    else -> "null"
                }
        )
    }

    private val chartTypeName: String
        get() = when (chartType) {
            0 -> "日历视图"
            1 -> "柱形图"
            else -> "日历视图"
        }

    init {
        // The property initializers above all run before this block because it is declared last.
        // setCurrency never reports, and setMarketRegion passes false, so building the VM sends no
        // report.
        setCurrency(ParamsChangedVM.getCurrency())
        setMarketRegion(ParamsChangedVM.getStocksPLMarketTabIndex(0), false)
    }
}
