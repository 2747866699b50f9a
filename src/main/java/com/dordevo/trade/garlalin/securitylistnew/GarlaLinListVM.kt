/*
 * Loads paged capital-flow records with per-month statistics and folds them into the adapter's
 * month groups. loadInitData, refreshData and loadMoreData call loadFundJourList with load types
 * 1, 2 and 3. Type 3 continues paging, the other types reset paging, and type 1 also clears the
 * adapter. Each successful response advances pageIndex, then groups are built on
 * Dispatchers.Default, and every adapter update switches to Main. expansionStatusMap remembers
 * each month's expanded state so a rebuilt first page restores it; the public filter fields are
 * read each time a request is built.
 */
package com.dordevo.trade.garlalin.securitylistnew

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.garlalin.bean.ParentTypeBean
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.dordevo.trade.garlalin.bean.GarlaLinDataBean
import com.dordevo.trade.garlalin.bean.GarlaLinGroupItem
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.bean.MonthStatisticBean
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.fragment.mvvmloaddata.request
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Date
import kotlin.comparisons.compareValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GarlaLinListVM(application: Application) : LoadDataVM(application) {
    /**
     * The adapter is created on first access to garlaLinAdapter.
     */
    private val adapterLazy = lazy {
        createAdapter()
    }
    val garlaLinAdapter get() = adapterLazy.value
    private val firstPageLoadDataFinish = MutableLiveData<Boolean>() // 第一页是否加载完成
    val firstPageLoadDataFinishLD: LiveData<Boolean> = firstPageLoadDataFinish
    private val flowEarliestTime = MutableLiveData<String>()
    val flowEarliestTimeLD: LiveData<String> = flowEarliestTime
    /**
     * Keyed by the month statistic's compareMonth string. Written by saveExpansionStatus and when
     * records are appended to an existing group; read when the first page is rebuilt.
     */
    val expansionStatusMap = ArrayMap<String, Boolean>()
    var endDate: String?
    var startDate: String?
    var fundJourParentTypes:String = ""
    var bizType: Int
    private var pageIndex = 1 // 这是下次请求的页码
    /**
     * Set by checkLastPage; loadMoreData reads it to decide whether another request is sent.
     */
    private var lastPage = false // 本次查询的列表可测是最后一页
    var currencyType: CurrencyType?
    val defaultBizType: List<ParentTypeBean> get() = CapitalBizParentType.getHKAndUSCapitalBizType()

    init {
        // Defaults to today as the end date, with startDate, currencyType and bizType passed as
        // null, null and 0 unless set.
        endDate = Date().formatDate("yyyy-MM-dd")
        startDate = null
        currencyType = null
        bizType = 0
    }

    private fun createAdapter(): GarlaLinListAdapter {
        return GarlaLinListAdapter()
    }

    private fun clearAdapterData() {
        garlaLinAdapter.setNewData(ArrayList())
    }

    private fun getAdapterData(): List<GarlaLinGroupItem> {
        return garlaLinAdapter.data
    }

    private fun getCurrencyCodes(): String {
        // With no currency chosen, all three codes are sent pipe-separated.
        return currencyType?.code ?: "HKD|USD|CNH"
    }


    fun getCurrencyLangName(): String? {
        return currencyType?.currencyName
    }

    private fun getSelectedCurrencyCode(): String {
        return AccountCurrencyManager.getCacheCurrency(
            "security_account_selected_currency"
        ).code
    }

    fun isFirstPage(): Boolean {
        // pageIndex is advanced before buildGroups runs, so after the first response it is 2 and 2
        // - 1 = 1 gives true. After the second response it is 3, which gives false.
        return pageIndex - 1 <= 1
    }

    private suspend fun buildGroups(bean: GarlaLinDataBean) {

        // MonthComparator orders the statistics newest month first.
        val monthStatisticGroups = bean.monthStatisticList?.sortedWith(MonthComparator())

        val groupItems = ArrayList<GarlaLinGroupItem>()
        val monthStatisticItems = monthStatisticGroups ?: arrayListOf()

        if (isFirstPage()) { // 当加载的是第一页的时候，重新开始创建一个集合
            for (statisticItem in monthStatisticItems) {
                val groupItem = createGroupItem(
                    bean.targetCurrencyType,
                    statisticItem,
                    true,
                    bean.fundJourList
                )
                // A month with no matching records on this page gets no group.
                if (groupItem.getChildList().isNotEmpty()) {
                    groupItems.add(groupItem)
                }
            }
            // Adapter and LiveData changes happen on Main, because this method runs on
            // Dispatchers.Default.
            withContext(Dispatchers.Main) {
                garlaLinAdapter.setNewData(groupItems)
                firstPageLoadDataFinish.setValueAnyway(groupItems.isNotEmpty())
            }

        } else {
            for (statisticItem in monthStatisticItems) {
                // This branch relies on the adapter already holding at least one group. Each
                // statistic is compared with the adapter's current last group, not with groups
                // created in this loop, because those are added only after the loop.
                val lastIndex = getAdapterData().lastIndex
                val lastGroupItem = getAdapterData().get(lastIndex)
                val month = lastGroupItem.monthStatistic?.compareMonth()
                val month2 = statisticItem.compareMonth()
                if (month != month2) {
                    val groupItem = createGroupItem(
                        bean.targetCurrencyType,
                        monthStatisticItem = statisticItem,
                        false,
                        allChildList = bean.fundJourList
                    )
                    if (groupItem.getChildList().isNotEmpty()) {
                        groupItems.add(groupItem)
                    }
                } else {
                    val allChildList = bean.fundJourList ?: ArrayList()
                    withContext(Dispatchers.Main) {
                        var changeChild = false
                        for (childItem in allChildList) {
                            val time = childItem.time
                            // A record joins the last group when its time string contains the
                            // month key. That group is forced open, and the map is updated so it
                            // stays open on rebuild.
                            if (time != null && time.contains(month2)) {
                                lastGroupItem.setExpanded(true)
                                expansionStatusMap[month2] = true
                                lastGroupItem.addChildItem(childItem)
                                changeChild = true
                            }
                        }
                        if (changeChild) {
                            // The group is redrawn only when records were actually appended.
                            garlaLinAdapter.notifyGroupChanged(lastIndex)
                        }
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // New months are appended after the loop in a single addData call.
                garlaLinAdapter.addData(groupItems as Collection<GarlaLinGroupItem?>)
            }
        }
    }

    private fun createGroupItem(
        currencyCode: String?,
        monthStatisticItem: MonthStatisticBean,
        checkExpansionStatueMap: Boolean,//当每个月有子类时是否根据缓存设置其展开状态，展开或者收起
        allChildList: List<CapitalRecordBean.RecordBean>?
    ): GarlaLinGroupItem {
        val groupItem = GarlaLinGroupItem()
        val statisticMonth = monthStatisticItem.compareMonth()
        groupItem.currencyCode = currencyCode
        groupItem.monthStatistic = monthStatisticItem
        // On later pages expansion is not set here, so new groups keep GarlaLinGroupItem's
        // default.
        if (checkExpansionStatueMap) {
            // A month with no saved state defaults to expanded.
            val expansionStatus = expansionStatusMap[statisticMonth] ?: true
            groupItem.setExpanded(expansionStatus)
        }
        (allChildList ?: arrayListOf()).forEach { childItem ->
            val time = childItem.time
            // Records are matched by substring, so each record in allChildList lands in every
            // group whose month key occurs in its time string.
            if (time?.contains(statisticMonth) == true) {
                groupItem.addChildItem(childItem)
            }
        }
        return groupItem
    }

    //请求、加载最早日期
    private fun loadEarliestTime() {
        // The earliest time is fetched only while no value has been stored, so a successful result
        // is kept for the life of this ViewModel.
        if (flowEarliestTime.value != null) {
            return
        }
        request(
            TradeApiFactory.tradeFinanceApi().queryFundJourEarliestTime(
                null
            ), { addEarliestTimeDisposable(it) }, { setEarliestTime(it) })
    }

    private fun addEarliestTimeDisposable(disposable: Disposable) {
        addSingleDisposable(disposable, "queryEarliestTime")
    }

    //设置最早日期
    private fun setEarliestTime(bean: String) {
        flowEarliestTime.setValueAnyway(bean)
    }

    // 请求、加载资金流水列表
    private fun loadFundJourList(loadType: Int) {
        // Types 1 and 2 restart at page 1, and only type 1 empties the list first. Type 2 keeps
        // the old rows until setNewData replaces them.
        if (loadType != 3) {
            resetPaging()
            if (loadType == 1) {
                clearAdapterData()
            }
        }
        // The page size of 20 passed here is the threshold that checkLastPage compares against.
        request(
            TradeApiFactory.tradeFinanceApi().queryFundJourList(
                null,
                null,
                startDate,
                endDate,
                bizType,
                fundJourParentTypes,
                pageIndex,
                20, // 这个值必须要和‘checkLastPage’内部的判断约定 20 ！！！
                "1",
                getCurrencyCodes(),
                getSelectedCurrencyCode()
            ),
            { addFundJourDisposable(it) },
            { onFundJourLoaded(it) },
            loadType = loadType,
            lastDecide = { checkLastPage(it) }, // 注意：这个 isLastPage 不是判断绝对的最后一页！
            noDataDecide = { isEmptyData(it) }
        )
    }

    private fun addFundJourDisposable(disposable: Disposable) {
        addSingleDisposable(disposable, "queryFundJourList")
    }

    private fun onFundJourLoaded(bean: GarlaLinDataBean) {
        // This must run before buildGroups, because isFirstPage reads the advanced value.
        pageIndex += 1
        viewModelScope.launch(Dispatchers.Default) {
            buildGroups(bean)
        }
    }

    private fun checkLastPage(bean: GarlaLinDataBean): Boolean {
        val tempSize = bean.fundJourList?.size ?: 0
        // A page with fewer than 20 records marks the end, so 7 gives true and 20 gives false. A
        // final page of exactly 20 therefore triggers one more request.
        lastPage = (tempSize < 20)
        return lastPage
    }

    private fun isEmptyData(bean: GarlaLinDataBean): Boolean {
        val emptyFundJourList = bean.fundJourList?.isEmpty() ?: true
        val emptyMonthStatisticList = bean.monthStatisticList?.isEmpty() ?: true
        // The response counts as empty when either list is null or empty.
        return emptyFundJourList || emptyMonthStatisticList
    }

    private fun resetPaging() {
        lastPage = false
        pageIndex = 1
    }

    fun saveExpansionStatus(groupItem: GarlaLinGroupItem, expand: Boolean) {
        val statisticMonth = groupItem.monthStatistic?.compareMonth()
        // A group without a month key is not recorded.
        if (!statisticMonth.isNullOrEmpty()) {
            expansionStatusMap[statisticMonth] = expand
        }
    }

    override fun loadInitData() {
        loadEarliestTime()
        loadFundJourList(1)
    }

    override fun loadMoreData() {
        // At the end of the list, status 11 is posted instead of sending a request.
        if (lastPage) {  // 本次查询数据到最后一页了
            loadStatusLiveData.postValue(InitLoadVM.LoadStatus(11))
        } else {
            loadFundJourList(3)
        }
    }

    override fun refreshData() {
        loadEarliestTime()
        // Refreshing with an empty list does a full initial load, and otherwise uses type 2 so
        // existing rows stay visible.
        if (getAdapterData().isEmpty()) {
            loadFundJourList(1)
        } else {
            loadFundJourList(2)
        }

    }

    class MonthComparator : Comparator<MonthStatisticBean> {
        override fun compare(o1: MonthStatisticBean, o2: MonthStatisticBean): Int {
            // Arguments are swapped to sort in descending order: month strings compare
            // lexicographically, null becomes "", so "B" sorts before "A".
            val month1 = o2.month ?: ""
            return compareValues(month1, o1.month ?: "")
        }
    }

    companion object {
        // 默认起始筛选日期：2016年1月1日
        private val defaultMinDate = getTime(2016, 0, 1)

        // 默认起始筛选日期：2016年1月1日
        val defMinDate: Date
            get() = defaultMinDate

        /**
         * Month is zero-based as in Calendar. Only year, month and day are set, so the time of day
         * stays at the moment of the call.
         */
        fun getTime(year: Int, month: Int, monthDay: Int): Date {
            val mCal = Calendar.getInstance()
            mCal[Calendar.YEAR] = year
            mCal[Calendar.MONTH] = month
            mCal[Calendar.DAY_OF_MONTH] = monthDay
            return mCal.time
        }
    }
}


/**
 * Joins the codes with commas and no trailing comma, so codes a, b and c give "a,b,c" and an empty
 * list gives an empty string.
 */
fun List<ParentTypeBean>.toParentTypeStr(): String {
    return buildString {
        this@toParentTypeStr.forEachIndexed { index, parentTypeBean ->
            append(parentTypeBean.code)
            if (index != this@toParentTypeStr.size - 1) {
                append(",")
            }
        }
    }
}
