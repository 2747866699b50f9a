/*
 * Loads a paged capital-flow list and shows it as month groups of records, with an optional
 * interest record for the current month placed on top. Each load goes through loadFundJourList,
 * which posts a request whose success callback advances pageNum and then builds groups on a
 * background coroutine. The first page replaces the adapter data, and later pages merge into the
 * last group or append new groups on the main thread. The expansion map and currentMonthItem carry
 * state between loads, and insertInterestRecord relies on currentMonthItem captured while the
 * first page was built. A top-level extension joins type codes with commas.
 */
package com.dordevo.trade.garlalin.securitylist.vm

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.hs.kmp.biz.trade.garlalin.bean.ParentTypeBean
import com.dordevo.trade.garlalin.bean.GarlaLinDataBean
import com.dordevo.trade.garlalin.bean.GarlaLinGroupItem
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.bean.MonthStatisticBean
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.dordevo.trade.garlalin.securitylist.adapter.GarlaLinListAdapter
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.common.tools.DateUtil2
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.fragment.mvvmloaddata.request
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 资金流水列表页 ViewModel
 *
 * 管理资金流水列表的数据加载，包括初始化加载、分页加载、下拉刷新。
 * 负责构建带月度分组的资金流水数据结构，支持当月利息记录的动态注入和显示。
 * [DateUtil2] 处理日期计算（如判断是否为当月等）。
 * 通过 [LoadDataVM] 提供标准的初始化和分页加载逻辑。
 *
 * @see LoadDataVM
 * @see GarlaLinListAdapter
 */
class GarlaLinListVM(application: Application) : LoadDataVM(application) {
    companion object {
        /**
         * Month is zero-based, so 0 means January; the time-of-day fields keep whatever the
         * current clock gives.
         */
        val defMinDate: Date = getTime(2016, 0, 1)
        fun getTime(year: Int, month: Int, dayOfMonth: Int): Date {
            return Calendar.getInstance().run {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DATE, dayOfMonth)
                time
            }
        }
    }
    /**
     * Lazy single adapter instance; the exchangeType setter writes into it, so reading
     * exchangeType will create it.
     */
    val garlaLinAdapter: GarlaLinListAdapter by lazy { GarlaLinListAdapter() }

    private val _firstPageLoadFinishedLD = MutableLiveData<Boolean>()
    val firstPageLoadDataFinishLD: LiveData<Boolean> = _firstPageLoadFinishedLD

    private val _flowEarliestTimeLD = MutableLiveData<String?>()
    val flowEarliestTimeLD: LiveData<String?> = _flowEarliestTimeLD

    /**
     * 子列表展开状态缓存：Key=月份, Value=是否展开
     */
    val expansionStatusMap = ArrayMap<String, Boolean>()

    /** 交易所类型 */
    var exchangeType: String = "K"
        set(value) {
            field = value
            garlaLinAdapter.exchangeType = value
            // Setting exchangeType overwrites moneyType, so any custom moneyType must be assigned
            // after exchangeType.
            moneyType = with(Constant) { value.exchangeType2MoneyType() }
        }

    /** 币种类型 */
    var moneyType: String = "2"

    /** 结束时间 yyyy-MM-dd */
    var endDate: String? = Date().formatDate("yyyy-MM-dd")
    /** 业务类型筛选 */
    var fundJourParentTypes: String =""
    /** 开始时间 */
    var startDate: String? = null

    /** 筛选类型 */
    private var filterType = 0

    /** 当前页码 */
    private var pageNum: Int = 1

    /** 是否已加载所有数据 */
    private var hasNoMoreData = false

    /** 当前月份分组引用，用于利息注入时定位 */
    private var currentMonthItem: GarlaLinGroupItem? = null



    /** 清空适配器数据 */
    private fun clearAdapterData() {
        garlaLinAdapter.setNewData(ArrayList())
    }

    /**
     * 判断指定时间字符串是否与当前月份相同
     *
     * @param getCompareTime 时间字符串
     * @param standardDateFormat 日期格式
     */
    private fun isSameMonth(getCompareTime: String?, standardDateFormat: String): Boolean {
        val currentCalendar = Calendar.getInstance()
        // A null result from parsing makes the comparison false rather than throwing.
        val targetCalendar = DateUtil2.parseCalendar(getCompareTime, standardDateFormat) ?: return false
        // Year is compared too, so May of last year does not count as the current May.
        return (targetCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) &&
                targetCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR))
    }

    /** 获取适配器中的分组列表 */
    private fun getGroupItems(): MutableList<GarlaLinGroupItem> =garlaLinAdapter.data


    /**
     * 在后台线程构建按月分组的资金流水列表
     *
     * 1. 首页：按月份倒序为每个月统计创建分组并填入该月流水，无流水的分组不展示，
     *    然后替换适配器数据并通知首页加载完成。
     * 2. 加载更多：与最后一个分组同月的流水追加到该分组，其余月份创建新分组追加到列表末尾。
     *
     * @param garlaLinDataBean 原始数据 Bean
     */
    private suspend fun buildGroupListInternal(garlaLinDataBean: GarlaLinDataBean) {
        val groupItemList= ArrayList<GarlaLinGroupItem>()
        // 按月份倒序
        val sortedMonthStatistics = garlaLinDataBean.monthStatisticList?.sortedByDescending { it.month ?: "" } ?: ArrayList()
        // 1. 初始化加载：构建完整月份 -> 流水 的树形结构
        if (isEarlyPage()) {
            sortedMonthStatistics.forEach { monthStatItem: MonthStatisticBean ->
                createGroupItem(monthStatItem, true, garlaLinDataBean.fundJourList).also { groupItem ->
                    if (isSameMonth(groupItem.monthStatistic?.compareMonth(), "yyyy-MM")) {
                        currentMonthItem = groupItem
                    }
                }.let { if (it.getChildList().isNotEmpty()) groupItemList.add(it) }
            }
            // Adapter data and LiveData are touched only on the main thread; the grouping above
            // runs on Dispatchers.Default.
            withContext(Dispatchers.Main) {
                garlaLinAdapter.setNewData(groupItemList)
                _firstPageLoadFinishedLD.setValueAnyway(groupItemList.isNotEmpty())
            }
            return
        }
        //2. 加载更多：向最后一个月追加数据，并处理可能出现的新月份分组
        withContext(Dispatchers.Main) {
            sortedMonthStatistics.forEach { item ->
                val lastIndex=getGroupItems().lastIndex
                val groupItem = getGroupItems()[lastIndex]
                val lastCompareMonth = groupItem.monthStatistic?.compareMonth()
                val newCompareMonth = item.compareMonth()
                // Only the month equal to that last group merges into it; each other month becomes
                // a new group that is kept only if it got records.
                if (lastCompareMonth != newCompareMonth) {
                    createGroupItem(item, false, garlaLinDataBean.fundJourList).run {
                        if (getChildList().isNotEmpty()) {
                            groupItemList.add(this)
                        }
                    }
                } else {
                    //不是新的月份，直接填充子集合即可
                    var isInsertedChild = false
                    garlaLinDataBean.fundJourList?.forEach { childItem ->
                        if (childItem.time?.contains(newCompareMonth) == true) {
                            // A group that receives more rows is forced open and the map is
                            // updated, so a later reload keeps it expanded.
                            groupItem.setExpanded(true)
                            expansionStatusMap[newCompareMonth] = true
                            groupItem.addChildItem(childItem)
                            isInsertedChild = true
                        }
                    }
                    // The adapter is only notified when rows were actually added.
                    if (isInsertedChild) {
                        garlaLinAdapter.notifyGroupChanged(lastIndex)
                    }
                }
            }
            // New groups are appended in the sorted newest-first order built above.
            garlaLinAdapter.addData(groupItemList)
        }
    }
    /**
     * 创建当月利息记录
     */
    private fun createMonthlyInterestRecord(): CapitalRecordBean.RecordBean = CapitalRecordBean.RecordBean().apply {
        // This fixed id is how insertInterestRecord detects an interest row that is already
        // present.
        id = "monthlyInterestOnly"
        time = DateUtil2.formatNow("yyyy-MM-dd HH:mm:ss")
        date=  DateUtil2.formatNow("yyyyMM")
    }

    /**
     * 创建只含当月利息记录的当月分组
     */
    private fun createMonthlyGroup(): GarlaLinGroupItem =
        GarlaLinGroupItem().apply {
            // The group's statistic is built from the current yyyyMM string and zero-valued
            // strings, and its only child is a fresh interest record.
            monthStatistic = MonthStatisticBean(
                DateUtil2.formatNow("yyyyMM"),
                "0.0",
                "0.0",
                "0"
            )
            addChildItem(createMonthlyInterestRecord())
        }

    /**
     * 创建月份分组 Item，并填充该月的资金流水到子项目中
     */
    private fun createGroupItem(
        statisticItem: MonthStatisticBean,
        keepExpansion: Boolean,
        allChildList: List<CapitalRecordBean.RecordBean>?
    ): GarlaLinGroupItem {
        val statisticItemMonth = statisticItem.compareMonth()
        return GarlaLinGroupItem().apply {
            monthStatistic = statisticItem
            if (keepExpansion) {
                // Only first-page groups restore saved state, and an unseen month defaults to
                // expanded; load-more groups keep the item's own default.
                setExpanded(expansionStatusMap[statisticItemMonth] ?: true)
            }
            allChildList?.forEach { record ->
                if (record.time?.contains(statisticItemMonth) == true) {
                    addChildItem(record)
                }
            }
        }
    }



    /**
     * 获取资金流水最早发生时间
     */
    private fun fetchEarliestTime() {
        //最早的时间只取一次
        if(_flowEarliestTimeLD.value!=null) return
        // The earliest time is requested again on each init or refresh until a non-null value has
        // arrived.
        request(
            TradeApiFactory.tradeFinanceApi().queryFundJourEarliestTime(moneyType),
            onStart = { addEarliestTimeDisposable(it) },
            onSuccess = { onEarliestTimeLoaded(it) }
        )
    }

    private fun addEarliestTimeDisposable(disposable: Disposable) {
        addSingleDisposable(disposable, "queryEarliestTime")
    }

    private fun onEarliestTimeLoaded(value: String) {
        _flowEarliestTimeLD.setValueAnyway(value)
    }

    /**
     * @param loadType 1=初始化 2=刷新 3=加载更多
     */
    private fun loadFundJourList(loadType: Int) {
        // Type 3 keeps pageNum so the next page is fetched; types 1 and 2 restart from page 1.
        if (loadType != 3) {
            //如果不是加载更多，需要把分页相关参数都重置一下
            resetPagingState()
            // Refresh (2) keeps the old rows visible; the first-page build later replaces them
            // with setNewData.
            if(loadType== 1) clearAdapterData() //清空下列表
        }
        // The page size 20 must match the threshold in isLastPage, or paging ends too early or too
        // late.
        request(
            TradeApiFactory.tradeFinanceApi().queryFundJourList(
                exchangeType,
                moneyType,
                startDate,
                endDate,
                filterType,
                fundJourParentTypes,
                pageNum,
                20,
                "1",
                null,
                null
            ),
            onStart = { addFundJourDisposable(it) },
            onSuccess = { onFundJourLoaded(it) },
            loadType = loadType,
            lastDecide = { isLastPage(it) },
            noDataDecide = { isEmptyResult(it) }
        )
    }

    private fun addFundJourDisposable(disposable: Disposable) {
        addSingleDisposable(disposable, "queryFundJourList")
    }

    private fun onFundJourLoaded(data: GarlaLinDataBean) {
        // The increment happens before building, which is why isEarlyPage subtracts one.
        pageNum ++
        viewModelScope.launch(Dispatchers.Default) {
            buildGroupListInternal(data)
        }
    }

    /**
     * 判断是否已是最后一页
     */
    private fun isLastPage(data: GarlaLinDataBean): Boolean {
        // Fewer than 20 rows marks the last page; e.g. 20 rows allows another load, 19 stops it,
        // and a null list counts as 0.
        hasNoMoreData = (data.fundJourList?.size ?: 0) < 20
        return hasNoMoreData
    }

    /**
     * 判断返回数据是否为空
     */
    private fun isEmptyResult(data: GarlaLinDataBean): Boolean {
        // A response is treated as empty when either list is missing or empty, even if the other
        // has entries.
        return data.fundJourList.isNullOrEmpty() || data.monthStatisticList.isNullOrEmpty()
    }

    /** 重置分页状态 */
    private fun resetPagingState() {
        hasNoMoreData = false
        pageNum = 1
        // Clearing the reference keeps a month group from an earlier load from being reinserted by
        // insertInterestRecord.
        currentMonthItem = null
    }


    /**
     * 插入当月利息记录
     *
     * 插入逻辑：
     * 1. 校验利息数值不为0且当前筛选的结束日期属于本月。
     * 2. 列表为空时，放入只含利息记录的当月分组。
     * 3. 检查第一个分组的第一条记录是否已经是当月利息记录，是则不再插入。
     * 4. 若第一个分组是本月分组，则把利息记录插入到该分组的第一个位置。
     * 5. 否则把利息记录放入当前月份分组（没有时新建）并置顶。
     *
     * @param interest 利息金额字符串
     */
    fun insertInterestRecord(interest: String?) {
        //利息为0或结束日期不在本月时不插入
        if (!isInterestValid(interest)) return

        //设置利息
        garlaLinAdapter.setInterest(interest)
        // The adapter's own list is mutated in place and then handed back through setNewData to
        // redraw.
        val ls = garlaLinAdapter.data
        if (ls.isEmpty()) {
            ls.add(createMonthlyGroup())
            garlaLinAdapter.setNewData(ls)
            return
        }
        //当月利息记录检查
        val hasMonthlyInterestRecord=ls[0].getChildList().firstOrNull()?.id  == "monthlyInterestOnly"
        if (!hasMonthlyInterestRecord) {
            val monthlyInterestRecord = createMonthlyInterestRecord()
            // If the newest group is already this month, the record simply goes first in it.
            val isCurrentMonth = isSameMonth(ls[0].monthStatistic?.compareMonth(), "yyyy-MM")
            if (isCurrentMonth) {
                ls[0].addChildItem(0, monthlyInterestRecord)
                garlaLinAdapter.setNewData(ls)
                return
            }
            // Otherwise the current month had no rows and was dropped during grouping, so the
            // captured group, or a new one, is put at the top.
            val monthlyGroup: GarlaLinGroupItem? = currentMonthItem
            if (monthlyGroup != null) {
                if (monthlyGroup.getChildList().isNotEmpty()) {
                    monthlyGroup.addChildItem(0, monthlyInterestRecord)
                } else {
                    monthlyGroup.addChildItem(monthlyInterestRecord)
                }
                ls.add(0, monthlyGroup)
            } else {
                ls.add(0, createMonthlyGroup())
            }
            garlaLinAdapter.setNewData(ls)
        }
    }

    /**
     * 是否是第一页
     */
    fun isEarlyPage() = pageNum-1 <= 1

    /**
     * 判断利息数据是否合法
     */
    fun isInterestValid(interest: String?): Boolean {

        // A zero interest is never shown.
        if (interest.toDouble() == 0.0) {
            return false
        }
        if (!isEndDateThisMonth()) {
            return false
        }
        return true
    }

    /**
     * 判断当前筛选的结束日期是否在本月（只有在本月时，利息插入逻辑才有效）
     */
    fun isEndDateThisMonth(): Boolean {
        // endDate defaults to today, so the check passes unless the filter moves the end date out
        // of this month.
        val endDate = endDate
        return isSameMonth(endDate, "yyyy-MM-dd")
    }

    /** 设置筛选类型 */
    fun updateFilterType(filterType: Int) {
        this.filterType = filterType
    }

    /**
     * 按市场类型获取默认业务类型分组列表
     *
     * 沪深市场使用沪深专属的业务类型定义，
     * 其余使用港美股的业务类型定义。
     *
     * @return 业务类型列表
     */
    fun getDefaultBizType(isHS: Boolean): List<ParentTypeBean> =
        if(isHS)CapitalBizParentType.getHSCapitalBizType() else CapitalBizParentType.getHKAndUSCapitalBizType()

    /**
     * 保存用户对月份分组的展开/折叠状态
     *
     * @param groupItem 发生状态变化的月份分组
     * @param expand 当前展开状态
     */
    fun saveExpansionStatus(groupItem: GarlaLinGroupItem, expand: Boolean) {
        val statisticItemMonth = groupItem.monthStatistic?.compareMonth()
        // Groups without a month are not stored, since there would be no key to restore them by.
        if (statisticItemMonth.isNullOrEmpty()) return
        expansionStatusMap[statisticItemMonth] = expand
    }

    /**
     * 执行初始化数据加载：获取最早时间 + 首页流水
     */
    override fun loadInitData() {
        fetchEarliestTime()
        loadFundJourList(1)
    }

    /**
     * 加载下一页数据，到达最后一页时发送完毕状态
     */
    override fun loadMoreData() {
        if (hasNoMoreData) {
            // 11：没有更多数据
            loadStatusLiveData.postValue(InitLoadVM.LoadStatus(11))
        } else {
            // Load-more reuses the current filters and the advanced pageNum.
            loadFundJourList(3)
        }
    }

    /**
     * 下拉刷新：刷新最早时间和首页流水，列表为空时按初始化加载
     */
    override fun refreshData() {
        fetchEarliestTime()
        // With no rows on screen, refresh takes the init path, which also clears the adapter.
        if (getGroupItems().isEmpty()) {
            loadFundJourList(1)
        } else {
            loadFundJourList(2)
        }
    }
}


/**
 * Joins the codes in list order with commas and no trailing separator; e.g. codes A and B give
 * "A,B", and an empty list gives an empty string.
 */
fun List<ParentTypeBean>.toParentTypeStr(): String {
    return buildString {
        this@toParentTypeStr.forEachIndexed { index, parentTypeBean ->
            append(parentTypeBean.code)
            // The comma is skipped only after the last element.
            if (index != this@toParentTypeStr.size - 1) {
                append(",")
            }
        }
    }
}
