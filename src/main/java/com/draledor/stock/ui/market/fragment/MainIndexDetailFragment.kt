/*
 * Shows a financial report's main indicators as a table whose rows each scroll sideways in step
 * with a shared header pager of period dates. Data arrives through the activity-scoped
 * MainIndexDetailVM: the observer picks the period entity whose type equals the report_type
 * argument. getData then copies section and item names from that entity's first time entry into
 * index and mapList, and initData calls renderTable to rebuild the rows from those lists and
 * periodEntity. Each row pager is kept in rowPagers, and scrolling the header pager scrolls every
 * one of them by the same offset. A CheckBean event switches isCheck and rebuilds the table with
 * either value-only or value-plus-change row adapters.
 */
package com.draledor.stock.ui.market.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean
import com.hs.kmp.biz.quote.biz.financial.bean.PeriodEntity
import com.hs.kmp.biz.quote.biz.financial.bean.TimeEntity
import com.dordevo.quotes.R
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.getDefault
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.bus.CheckBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.fragment.capital.CapitalChangePageAdapter
import com.draledor.stock.ui.market.fragment.capital.CapitalPageAdapter
import com.draledor.stock.ui.market.fragment.capital.NotiRecyclerViewPager
import app.invest.InvestTipProvider
import app.log.Logger
import router.ProviderHub

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.draledor.common.tools.TextFormatUtils

@Instrumented
class MainIndexDetailFragment : BaseFragment() {

    /**
     * Read from the stock_base_info argument; its name and code fill the head, and its dataType
     * picks which event the tip icon logs.
     */
    var stockBaseInfo: StockBaseInfo? = null
    private var scrollView: ScrollView? = null
    private var head: LinearLayout? = null
    private var view: NotiRecyclerViewPager? = null
    private var viewGroup: LinearLayout? = null
    /**
     * Section titles, one per entry of the first time entry's list; renderTable labels section
     * iFirst with entry iFirst.
     */
    private val index: MutableList<String> = ArrayList()
    /**
     * Set from the isAll argument; when true, the first section header may show the tip icon and
     * rows collect no year-on-year changes.
     */
    private var isAll = false
    /**
     * When true and isAll is false, rows show values with changes; it starts from the parent's
     * selected flag and then follows CheckBean events.
     */
    private var isCheck = false
    /**
     * Report type from the report_type argument, compared with each period entity's type to choose
     * the one to show.
     */
    var type: String? = null
    private lateinit var indexDetailVM: MainIndexDetailVM
    private var currencyTv: TextView? = null
    /**
     * Last matched period entity, kept so CheckBean events can rebuild the table and page changes
     * can read currencies without a new result.
     */
    var periodEntity : PeriodEntity? = null

    /**
     * formatTime of each period, refilled while each row is built; after renderTable it holds the
     * dates given to the header pager's adapter.
     */
    private val dataList: MutableList<String?> =
        ArrayList<String?>()

    /**
     * Item names per section, parallel to index: mapList[i][j] labels item j of section i.
     */
    private val mapList: MutableList<ArrayList<String>> =
        ArrayList<ArrayList<String>>()

    /**
     * Every row pager built by the latest renderTable; the header pager's scroll listener moves
     * each of them.
     */
    private val rowPagers: MutableList<NotiRecyclerViewPager> = ArrayList()

    private fun initData() {
        renderTable(index, periodEntity)
    }

    /**
     * Returns without change when the entry is null or the fragment is not attached, so the old
     * labels stay. Example: two sections with 3 and 2 items give index of size 2 and mapList of a
     * 3-name list and a 2-name list.
     */
    fun getData(mapList: TimeEntity?){
        if (mapList == null || !isAdded) return
        // Both lists are cleared first so a new result replaces the labels instead of appending to
        // them.
        index.clear()
        this.mapList.clear()
        mapList.list?.forEach { label ->
            index.add(label?.localizedName.getDefault())
            val arr: ArrayList<String> = ArrayList()
            label?.items?.forEach {
                arr.add(it.localizedName.getDefault())
            }
            this.mapList.add(arr)
        }
    }

    /**
     * For every section of the first period it adds a header view, then one row per item whose
     * pager holds that item's value from each period in order. Example: 3 periods and sections
     * with 4 and 2 items give 2 headers and 6 rows of 3 values each, and rowPagers ends with 6
     * pagers.
     */
    private fun renderTable(dataHeard: MutableList<String>, data: PeriodEntity?) {
        // Old pagers and views go first so a rebuild neither duplicates rows nor keeps scrolling
        // detached pagers; with null or empty data the table stays empty.
        rowPagers.clear()
        if (viewGroup!!.childCount != 0) {
            viewGroup?.removeAllViews()
        }
        if (data == null) return    // TODO 空数据
        val timeList = data.detail
        if (timeList.isNullOrEmpty()) return    // TODO 空数据
        val time = timeList[0] ?: return    // TODO 空数据
        // Currency starts from the first period, with blank values shown as "--"; the page-change
        // listener updates it later.
        currencyTv?.text = TextFormatUtils.fallbackIfEmpty(time.currency, "--")
        val titleList = time.list
        var headHandel: View
        // The first period's structure drives the layout; other periods are looked up by the same
        // section and item indices.
        for ((iFirst, item) in titleList.orEmpty().withIndex()) {
            headHandel = activity!!.layoutInflater.inflate(R.layout.capital_header_finance, viewGroup, false)
            val dataTextView = headHandel.findViewById<TextView>(R.id.tv)
            val editGIcon = headHandel.findViewById<ImageView>(R.id.image_study)
            dataTextView.text = dataHeard[iFirst]
            viewGroup!!.addView(headHandel)
            // The tip lookup happens only for the first section header when isAll is true; a null
            // answer keeps the icon invisible.
            if (iFirst == 0 && isAll) {
                InvestTipProvider.getInstance().queryTip(23, object : InvestTipProvider.TipCallback {
                    override fun onTip(data: ADImgesBean.DataBean?) {
                        if (data == null) {
                            editGIcon.visibility = View.INVISIBLE
                        } else {
                            editGIcon.visibility = View.VISIBLE
                            editGIcon.setOnClickListener {
                                // The logged event depends on whether the stock is in the Hong
                                // Kong market; both paths then open the tip's redirect URL.
                                if (CodeConverter.isHkMarket(stockBaseInfo!!.dataType)) {
                                    EventTracker2.logContextEvent(activity, "hk_target_invest", "港股个股财报主要指标投教入口")
                                } else {
                                    EventTracker2.logContextEvent(activity, "us_target_invest", "美股个股财报主要指标投教入口")
                                }
                                ProviderHub.openLiveUrl(activity, data.redirectUrl)
                            }
                        }
                    }
                })
            } else {
                editGIcon.visibility = View.INVISIBLE
            }

            var dataStringList: MutableList<String> = ArrayList<String>()
            // Item names come from mapList when it has this section; otherwise rows keep the
            // layout's label text.
            if (mapList.size > iFirst) {
                dataStringList = mapList[iFirst]
            }
            item?.items?.forEachIndexed { iSecond, _ ->
                if (dataList.isNotEmpty()) dataList.clear()
                val valueList = ArrayList<String>()
                val changeList = ArrayList<String?>()
                // Periods lacking this section or item still add an entry through getDefault, so
                // every row has one value per period and stays aligned with the header dates.
                timeList.forEach { time ->
                    dataList.add(time?.formatTime)
                    val value = time?.list?.getOrNull(iFirst)?.items?.getOrNull(iSecond)
                    valueList.add(value?.formatValue.getDefault())
                    // A missing value or a null formatYoy is stored as "".
                    if (!isAll) {
                        if ("" == value?.formatYoy) {
                            changeList.add(value!!.formatYoy)
                        }  else {
                            changeList.add(value?.formatYoy ?: "")
                        }
                    }
                }
                val itemHandel = View.inflate(activity, R.layout.capital_item, null)
                val itemTv = itemHandel.findViewById<TextView>(R.id.textView1)
                if (dataStringList.size > iSecond) {
                    itemTv.text = dataStringList[iSecond]
                }
                val horizontalScrollView = itemHandel
                    .findViewById<NotiRecyclerViewPager>(R.id.horizontalScrollView1)
                horizontalScrollView.setHasFixedSize(true)
                val linearLayoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                horizontalScrollView.layoutManager = linearLayoutManager
                // With isCheck false rows show values only; with isCheck true and isAll false the
                // change list is added.
                if (!isCheck) {
                    horizontalScrollView.adapter = CapitalPageAdapter(
                        activity, horizontalScrollView, valueList, true
                    )
                } else {
                    if (!isAll) {
                        horizontalScrollView.adapter =
                            CapitalChangePageAdapter(activity, horizontalScrollView, valueList, changeList, true)
                    }
                }
                // Each row is added to rowPagers, which the header pager's listener scrolls, so a
                // header scroll of dx moves every row by the same dx and the columns stay aligned.
                rowPagers.add(horizontalScrollView)
                viewGroup!!.addView(itemHandel)
            }
        }
        // TODO 日期
        view!!.adapter = CapitalPageAdapter(activity, view!!, dataList, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mainView = inflater.inflate(R.layout.singlefragment_capital, null)

        stockBaseInfo = requireArguments().getParcelable("stock_base_info")
        // Scoped to the activity so sibling fragments share one result and each one filters it by
        // its own type.
        indexDetailVM = ViewModelProvider(requireActivity()).get(MainIndexDetailVM::class.java)

        isAll = requireArguments().getBoolean("isAll")

        type = requireArguments().getString("report_type")

        val loading = mainView.findViewById<LoadingStatusView>(R.id.loading)
        // The loading view fails on a null result, succeeds when a matching period has details,
        // and shows empty otherwise.
        loading?.loading()
        // LiveData delivers only once viewLifecycleOwner is started, so viewGroup, view and
        // currencyTv, assigned below, are set before onChanged runs.
        indexDetailVM.resultData.observe(viewLifecycleOwner, object : Observer<FinanceSheetBean?>{
            override fun onChanged(t: FinanceSheetBean?) {
                Logger.debug("MainIndexDetailFragment", "onChanged: $t")
                if (t == null) {
                    loading.failed()
                    return
                }
                val periodList = t.periodEntity ?: emptyList()
                // If no period matches, periodEntity keeps its previous value but the loading view
                // turns empty.
                val result = periodList.firstOrNull { it?.type == type }
                if (result != null) {
                    periodEntity = result
                }
                val timeEntities = result?.detail
                if (result != null && timeEntities != null && timeEntities.isNotEmpty()) {
                    loading?.success()
                    // Labels come from the first time entry only; initData then renders with them.
                    getData(timeEntities[0])
                    initData()
                } else {
                    loading?.empty()
                }
            }
        })

        head = mainView.findViewById(R.id.head)
        // Focusable and clickable so the head receives the touches its listener forwards.
        head!!.isFocusable = true
        head!!.isClickable = true
        val nameTV = mainView.findViewById<TextView>(R.id.name)
        val codeTV = mainView.findViewById<TextView>(R.id.code)
        if (stockBaseInfo != null) {
            nameTV.text = stockBaseInfo!!.stockName
            codeTV.text = stockBaseInfo!!.stockCode
        }
        currencyTv = mainView.findViewById(R.id.currency)
        view = head!!.findViewById(R.id.horizontalScrollView1)
        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        view!!.layoutManager = linearLayoutManager
        // A header scroll of dx and dy is passed to each row pager; a 120 px header drag moves
        // every row 120 px.
        view!!.AddOnScrollChangedListener(object : NotiRecyclerViewPager.OnScrollChangedListener {
            override fun onScrolled2(l: Int, t: Int) {
                rowPagers.forEach { it.scrollBy(l, t) }
            }
        })
        // Positions outside the current detail list are ignored, leaving the currency unchanged.
        view!!.addOnPageChangedListener { oldPosition, newPosition ->
            Logger.debug("OnPageChanged", "oldPosition$oldPosition, newPosition$newPosition")
            val timeList = periodEntity?.detail
            if (timeList != null && newPosition in timeList.indices && currencyTv != null) {
                currencyTv?.text = TextFormatUtils.fallbackIfEmpty(timeList[newPosition]?.currency, "--")
            }
        }
        scrollView = mainView.findViewById(R.id.scrollview)
        viewGroup = mainView.findViewById(R.id.container)
        // Touches on the vertical scroll view and on the head also go to the header pager, so
        // sideways drags anywhere move the header and, through its listener, the rows; returning
        // false lets the touched view still handle the event.
        scrollView!!.setOnTouchListener(object : android.view.View.OnTouchListener {
            override fun onTouch(v: android.view.View?, event: MotionEvent): Boolean {
                val horizontalScrollView: NotiRecyclerViewPager =
                    headLayout!!.findViewById(
                        R.id.horizontalScrollView1
                    )
                horizontalScrollView.onTouchEvent(event)
                return false
            }
        })
        head!!.setOnTouchListener(object : android.view.View.OnTouchListener {
            override fun onTouch(v: android.view.View?, event: MotionEvent): Boolean {
                val horizontalScrollView: NotiRecyclerViewPager = headLayout!!.findViewById<View>(
                    R.id.horizontalScrollView1
                ) as NotiRecyclerViewPager
                horizontalScrollView.onTouchEvent(event)
                return false
            }
        })
        // isCheck is taken from the parent only when isAll is false; the parent is cast to
        // MainIndexFragment.
        val parentFragment = parentFragment as MainIndexFragment?
        isCheck = if (!isAll) {
            parentFragment!!.selected
        } else {
            false
        }
        // Guarded because onCreateView can run again on the same fragment while it is still
        // registered; it unregisters only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; tables with isAll set ignore the checked flag but are still
     * rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(baseData: CheckBean) {
        if (!isAll) {
            isCheck = baseData.isChecked
        }
        initData()
    }

    /**
     * Gives the touch listeners the head layout that holds the header pager.
     */
    val headLayout: LinearLayout? get() = head

    companion object

    /**
     * Forwards each scroll offset to the one pager it wraps, as the header listener does for every
     * row.
     */
    class OnScrollChangedListenerImp(var mScrollViewArg: NotiRecyclerViewPager) :
        NotiRecyclerViewPager.OnScrollChangedListener {
        override fun onScrolled2(l: Int, t: Int) {
            mScrollViewArg.scrollBy(l, t)
        }
    }
}
