/*
 * Shows one broker's holdings: a header with the broker name, a tag badge, ranking labels and held
 * market value, a radio-group pager of stock lists, and two child list fragments swapped by
 * hide/show. onCreateView parses the arguments into an activity-scoped view model (broker code and
 * name, sort, date range, tab settings) before building any views. The first visible callback,
 * pull-to-refresh and a returned broker search each call loadHoldingData(changeType = 2) and then
 * loadRankingList. View-model observers rebuild the ranking labels, the title line and the radio
 * tabs as data arrives. An AppBarLayout offset listener fades the title bar and stores the offset
 * that also decides whether pull-to-refresh may start.
 */
package com.dordevo.positionchange

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.positionchange.adapter.BrokerHoldPagerAdapter
import com.dordevo.positionchange.bean.RankingLabelBean
import com.dordevo.positionchange.vm.BrokerHoldTabViewModel
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.widget.ShareCommonHeadView3
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.text.CenteredImageSpan
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.ten.BrokerListUI
import app.bitmap.BitmapUtils
import app.loading.LoadingDialog
import app.positionchange.binding.PcFragmentBrokerHoldTabBinding
import app.quotes.ThemeMode
import app.refresh.RefreshListener
import app.ui.click.SingleClickListener
import qrcode.QrCodeInfo
import router.ProviderHub
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 券商持股 Tab 容器 Fragment
 */
@Route(path = "/position_change/marketBrokerHolding")
@Redirect(
    androidType = "/position_change/marketBrokerHolding",
    redirectType = ["\n            marketBrokerHolding\n            券商持股\n            {\n                \"tab\": \"\"\n            }\n          androidValue\n            {\n                \"params\": [\n                     {\n                        \"classType\": \"Int\",\n                        \"key\": \"second_tab_position\",\n                        \"value\": \"#{tab}\"\n                    }\n                ],\n                \"hasTitle\": false\n            }\n        "]
)
/**
 * Implements MapProvider by returning the argument map captured in parseArguments; the map stays
 * null when the fragment has no arguments.
 */
class BrokerHoldTabFragment : HsFragment(), MapProvider {
    /**
     * Assigned in onCreateView; every view access, including getHsTitleBar, is valid only after
     * that call.
     */
    private lateinit var mBinding: PcFragmentBrokerHoldTabBinding

    // 初始 Tab，非 0 时切换到行业 Tab
    private var secondTabPosition: Int = 0

    // 券商持股列表 Fragment
    private val stockHoldingFragment by lazy { createStockHoldingFragment() }
    /**
     * Created on first use only, so the industry fragment is not built until its tab is first
     * selected; it differs from the stock-holding fragment only by args_broker_type 1 instead of
     * 0.
     */
    private val industryFragment by lazy { createIndustryFragment() }

    // 当前显示的 Fragment（用于 hide/show 切换）
    private var currentFragment: Fragment? = null

    // ViewPager滑动状态标记，用于控制下拉刷新的触发条件
    private var isPageScrolling: Boolean = false

    /**
     * Scoped to the hosting activity, so broker code, name and loaded lists are shared with any
     * other fragment of that activity that uses the same view model.
     */
    private val viewModel: BrokerHoldTabViewModel by activityViewModels()

    //注册回调接收launch返回的数据
    private lateinit var resultLaunch: ActivityResultLauncher<Intent>

    // 加算保存券商 CODE
    private var brokerCode: String = ""

    /**
     * Filled by PageContentBundles.getMapFromBundle from the arguments and exposed through getMap.
     */
    private var params: Map<String, String>? = null

    // 滚动偏移量，驱动标题栏透明度与背景色
    private var verticalOffset: Int = 0

    companion object {

        /**
         * Opens this fragment inside CommonActivity with the activity title bar turned off,
         * because the fragment lays out its own HsTitleBar.
         */
        @JvmStatic
        fun start(context: Context, bundle: Bundle) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(BrokerHoldTabFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(false)
                .start3(context)
        }

    }

    override fun getMap(): Map<String, String>? {
        return params
    }

    /**
     * Adds the stock-holding list directly and records it as current, so that later switchFragment
     * calls have something to hide; the commit is allowed even after the state is saved.
     */
    private fun addDefaultFragment() {
        childFragmentManager.beginTransaction()
            .add(R.id.fl_fragment, stockHoldingFragment)
            .commitAllowingStateLoss()
        currentFragment = stockHoldingFragment

        // Any non-zero second_tab_position selects the industry tab by simulating a click, which
        // runs that tab's listener and switchFragment. This works because initView calls this
        // method last, after the listeners are set.
        if (secondTabPosition != 0) {
            mBinding.tvTabIndustry.performClick()
        }
    }

    /**
     * 切换 Tab 样式
     */
    private fun updateTabStyle(tv: TextView, selected: Boolean) {
        // Selected tabs get 18dip, primary colour and fake bold; unselected tabs get 15dip and
        // secondary colour, so each click must update both tabs.
        if (selected) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            tv.paint.isFakeBoldText = true
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            tv.paint.isFakeBoldText = false
        }
    }

    /**
     * Returns the title bar from the inflated binding, so it cannot be called before onCreateView.
     */
    override fun getHsTitleBar(): HsTitleBar? {
        return mBinding.hsTitleBar
    }

    override fun getPageTitle(): String = "券商持股"

    // 排行标签详情透传跳储对应经纪商数据页
    private fun openBrokerRankingDetail(labelBean: RankingLabelBean) {
        // Maps the label's rankingType to the provider's type: "3" or "4" give 2, "5" or "6" give
        // 1, and any other value, null included, gives 0.
        val type = when (labelBean.rankingType) {
            "3", "4" -> 2
            "5", "6" -> 1
            else -> 0
        }
        // "4" and "6" give direction 1, everything else 0; for example rankingType "6" opens type
        // 1 with direction 1, and "3" opens type 2 with direction 0.
        val direction = when (labelBean.rankingType) {
            "4", "6" -> 1
            else -> 0
        }
        ProviderHub.getBrokerRankingProvider().openBrokerRanking(activity, type, direction, "经纪商详情页")
    }


    /**
     * Arguments are parsed first because initView, through refreshBrokerTagTitle, reads the broker
     * name from the view model. The launcher is registered here, before any click can reach the
     * lateinit resultLaunch.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = PcFragmentBrokerHoldTabBinding.inflate(inflater, container, false)
        parseArguments()
        initView()
        observeViewModel()
        registerSearchResultLauncher()
        return mBinding.root
    }

    /**
     * The offset listener is attached only once the view exists; until the first offset callback
     * verticalOffset stays 0, which counts as expanded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerScrollListener()
    }

    /**
     * Applies FontManager's quote-font change to this fragment before the base class parses the
     * arguments.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Data is loaded only on the first visible call; later visibility changes keep the current
     * data until a pull-to-refresh or a new broker is chosen.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isFirst) {
            viewModel.loadHoldingData(changeType = 2)

            viewModel.loadRankingList()
        }
    }

    /**
     * 创建券商持股列表 Fragment
     */
    private fun createStockHoldingFragment(): BrokerDateTabFragment {
        // args_broker_type 0 marks the stock-holding variant of BrokerDateTabFragment.
        val fragment = BrokerDateTabFragment()
        val bundle = Bundle()
        bundle.putInt("args_broker_type", 0)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * 创建排行列表 Fragment
     */
    private fun createIndustryFragment(): BrokerDateTabFragment {
        // Same fragment class with args_broker_type 1, used by the industry tab.
        val fragment = BrokerDateTabFragment()
        val bundle = Bundle()
        bundle.putInt("args_broker_type", 1)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * 注册经纪商搜索结果回传
     */
    private fun registerSearchResultLauncher() {
        // The callback acts only on result code 10000 and only when both NAME and BROKERCODE
        // extras are present; any other result leaves the current broker unchanged.
        resultLaunch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

                if (result.resultCode == 10000) {
                    val data = result.data
                    if (data?.getStringExtra("NAME") != null &&
                        result.data?.getStringExtra("BROKERCODE") != null
                    ) {
                        val brokerName = data.getStringExtra("NAME")
                        val code: String? = result.data?.getStringExtra("BROKERCODE")

                        // Writes the new broker into the shared view model before reloading, so
                        // the loads and the rebuilt title line use the new code and name.
                        viewModel.brokerName.value = brokerName
                        viewModel.brokerCode.value = code
                        // Plain name shown at once; refreshBrokerTagTitle below replaces it with
                        // the name plus tag badge.
                        mBinding.tvBrokerName.text = brokerName
                        viewModel.loadHoldingData(changeType = 2)
                        viewModel.loadRankingList()
                        refreshBrokerTagTitle()
                    }
                }

            }
    }

    /**
     * 注册 AppBarLayout 滚动监听，驱动标题栏透明度与背景色
     */
    private fun registerScrollListener() {
        // AppBarLayout reports offsets from 0 (fully expanded) down to negative values as it
        // collapses; the raw value is stored for the pull-to-refresh check.
        mBinding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            this.verticalOffset = verticalOffset
            val abs = abs(verticalOffset)
            // Within the first 255 px of collapse, both title alpha and background alpha follow
            // the distance. For example, offset -102 gives 102/255 = 0.4000 title alpha and
            // background alpha 102 out of 255.
            if (abs <= 255) {
                var valueAlpha = abs.toFloat()
                valueAlpha =
                    BigDecimal(valueAlpha.toDouble()).divide(BigDecimal(255), 4, RoundingMode.HALF_UP)
                        .toFloat()
                hsTitleBar!!.tittleText.alpha = valueAlpha

                // Dark-theme base colour, replaced by white in the light theme; the same ARGB goes
                // to the title bar, the window status bar and the status mask so they fade
                // together.
                var argb = Color.argb(abs, 25, 31, 40)
                if (ThemeMode.isLightTheme()) {
                    argb = Color.argb(abs, 255, 255, 255)
                }
                hsTitleBar!!.setBackgroundColor(argb)
                activity.window.statusBarColor = argb
                mBinding.viewStatusMask.setBackgroundColor(argb)
            }

            // Past 260 px the title is forced fully opaque; between 256 and 260 px neither branch
            // runs and the last values stay.
            if (abs > 260) {
                hsTitleBar!!.tittleText.alpha = 1f
            }
        })
    }

    /**
     * Sets up the status bar, title icons, the tab click handlers, pull-to-refresh and the pager
     * listener, and ends by adding the default child fragment.
     */
    private fun initView() {
        StatusBarUtils.applyStatusBar(activity)
        StatusBarUtils.adjustForStatusBar(hsTitleBar)
        hsTitleBar?.let { title ->
            title.setTitleText(ResourceUtils.getStringById(R.string.qt_broker_hold))
            title.addIconForRight(R.drawable.qt_share, object : SingleClickListener() {
                @SuppressLint("CheckResult")
                override fun onMultiClick(v: View) {
                    // The title's side views are hidden only while the root view is captured, so
                    // the back and icon buttons do not appear in the shared image.
                    title.setLeftViewVisibility(View.INVISIBLE)
                    title.setRightViewVisibility(View.INVISIBLE)
                    val screenshot = BitmapUtils.snapshotView(mBinding.root)
                    // The non-null assertion throws if snapshotView returns null.
                    shareScreenshot(screenshot!!)
                    title.setLeftViewVisibility(View.VISIBLE)
                    title.setRightViewVisibility(View.VISIBLE)
                }
            })

            // 搜索图标
            title.addIconForRight(R.drawable.icon_information_search, object : SingleClickListener() {
                override fun onMultiClick(v: View?) {
                    // Opens the broker list screen through resultLaunch, so its chosen broker
                    // comes back in the launcher callback.
                    val intent = Intent()
                    intent.setClass(activity, BrokerListUI::class.java)
                    resultLaunch.launch(intent)
                    EventTracker2.logContextEvent(
                        activity,
                        "brokershareholding_searchbuttonClicks",
                        "券商持股个股切换经纪商按钮点击数"
                    )
                }
            })
        }

        // Container background uses the given colour with the first two corner radii at 16dp and
        // the last two at 0.
        mBinding.conlContainer.background = DrawableUtils2.solidRoundRectRadii(ResourceUtils.getColor(R.color.hs_foreground),
            dpToPx(16f), dpToPx(16f), 0f, 0f
        )

        // 设置券商名称行
        refreshBrokerTagTitle()

        // 默认选中股票持股 Tab
        updateTabStyle(mBinding.tvTabStockHolding, true)

        // 股票持股 Tab 点击
        mBinding.tvTabStockHolding.setOnClickListener { _ ->
            updateTabStyle(mBinding.tvTabStockHolding, true)
            updateTabStyle(mBinding.tvTabIndustry, false)
            switchFragment(stockHoldingFragment)
        }

        // 行业排行 Tab 点击
        mBinding.tvTabIndustry.setOnClickListener { _ ->
            updateTabStyle(mBinding.tvTabIndustry, true)
            updateTabStyle(mBinding.tvTabStockHolding, false)
            switchFragment(industryFragment)
        }

        // Pull-to-refresh handler for the whole page.
        mBinding.ptrLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // 判断是否可以下拉刷新
                // 1. AppBarLayout 必须在顶部展开状态（verticalOffset == 0）
                // 2. ViewPager 没有左右滑动状态
                val canDoRefresh = isPageScrolling
                // Refresh may start only while the stored offset is 0, the fully expanded
                // position, and the holding pager is not mid-drag.
                return verticalOffset >= 0 && !canDoRefresh
            }

            // Reloads the view-model data, then lets the visible child reload if it implements
            // RefreshListener.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                viewModel.loadHoldingData(changeType = 2)
                viewModel.loadRankingList()
                val fragment = currentFragment
                if (fragment is RefreshListener) {
                    fragment.onRefresh()
                }
                // The refresh indicator is closed right away, without waiting for the loads
                // started above.
                mBinding.ptrLayout.refreshComplete()
            }
        })

        // ViewPager 滚动监听，判断滑动状态
        mBinding.vpHolding.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // A non-zero pixel offset means the pager is between pages; that flag blocks
            // pull-to-refresh in checkCanDoRefresh.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // positionOffsetPixels > 0 表示正在滑动，positionOffset > 0 表示偏移量
                isPageScrolling = positionOffsetPixels != 0
            }

            // Keeps the radio group in step with swipes, both the checked button and which label
            // is bold.
            override fun onPageSelected(position: Int) {
                // 切换页面时更新 RadioGroup 选中状态
                checkRadioAt(mBinding.rgContainer, position)
                // 更新 RadioButton 字重
                updateRadioBoldState(mBinding.rgContainer, position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // 滑动状态改变时的回调
            }
        })

        // Called last so the tab click listeners already exist when addDefaultFragment may call
        // performClick.
        addDefaultFragment()
    }

    /**
     * 切换 Tab Fragment（hide/show 方式）
     */
    private fun switchFragment(targetFragment: Fragment) {
        // Pending transactions are executed first so that an earlier commit, such as the default
        // add, is applied before isAdded is checked.
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.executePendingTransactions()

        // A fragment not yet added is added to fl_fragment while the current one is hidden; an
        // added one is only shown. Hiding keeps each child's state across tab switches.
        if (!targetFragment.isAdded) {
            currentFragment?.let { transaction.hide(it).add(R.id.fl_fragment, targetFragment).commit() }
        } else {
            currentFragment?.let { transaction.hide(it).show(targetFragment).commit() }
        }
        // If currentFragment was null no transaction is committed, but the target is still
        // recorded as current.
        currentFragment = targetFragment
    }

    /**
     *  二级页 tab 设置
     *   [0=近期变化 1=控股 2=重仓]
     */
    private fun setupTabsAndPager() {

        // 加算保存券商 CODE
        brokerCode = viewModel.brokerCode.value.orEmpty()

        // Absent view-model lists become empty lists for the adapter.
        val recentChangeList = viewModel.recentChangeList.value.orEmpty()
        val mainControlPanelList = viewModel.mainControlPanelList.value.orEmpty()
        val heavyweightStockList = viewModel.heavyweightStockList.value.orEmpty()
        val brokerCode = viewModel.brokerCode.value.orEmpty()
        val brokerName = viewModel.brokerName.value.orEmpty()

        // The adapter gets all three lists, while radio buttons below are added only for non-empty
        // ones, in the fixed order recent change, controlling, heavy position.
        val adapter = BrokerHoldPagerAdapter(
            activity,
            recentChangeList,
            mainControlPanelList,
            heavyweightStockList,
            brokerCode,
            brokerName
        )

        // Cleared first because this runs on every heavyweightStockList emission; without it tabs
        // would pile up.
        mBinding.rgContainer.removeAllViews()
        if (!viewModel.recentChangeList.value.isNullOrEmpty()) {
            val rb = createTabRadioButton().apply {
                // Each button gets a generated id so getCheckedIndex can map the checked id back
                // to a position.
                id = View.generateViewId()
                text = ResourceUtils.getStringById(R.string.qt_recent_change)
            }
            mBinding.rgContainer.addView(rb)
        }
        if (!viewModel.mainControlPanelList.value.isNullOrEmpty()) {
            val rb = createTabRadioButton().apply {
                text = ResourceUtils.getStringById(R.string.qt_controlling)
                id = View.generateViewId()
            }
            mBinding.rgContainer.addView(rb)
        }
        if (!viewModel.heavyweightStockList.value.isNullOrEmpty()) {
            val rb = createTabRadioButton().apply {
                id = View.generateViewId()
                text = ResourceUtils.getStringById(R.string.qt_big_position)
            }
            mBinding.rgContainer.addView(rb)
        }

        // 设置 tab 选中事件
        mBinding.rgContainer.setOnCheckedChangeListener { group, checkedId ->
            val checkedIndex = getCheckedIndex(group, checkedId)
            // Moves the pager to the position of the checked button, then bolds that button.
            mBinding.vpHolding.currentItem = checkedIndex
            updateRadioBoldState(group, checkedIndex)
        }

        // With no non-empty list the pager is hidden and the adapter is not replaced.
        if (mBinding.rgContainer.childCount == 0) {
            mBinding.vpHolding.visibility = View.GONE
            return
        }
        // Checking the first button fires the listener set above, which moves the pager to item 0
        // and bolds it.
        checkRadioAt(mBinding.rgContainer, 0)
        updateRadioBoldState(mBinding.rgContainer, 0)

        mBinding.vpHolding.visibility = View.VISIBLE
        // Shown and given the adapter only after the tabs are built.
        mBinding.vpHolding.adapter = adapter

    }

    /**
     * Shows a loading dialog and builds a share image from a QR-code head view plus the
     * screenshot.
     */
    private fun shareScreenshot(screenShot: Bitmap) {
        LoadingDialog.show(context)
        val qrCodeInfo: QrCodeInfo = ShareQRCodeHelper.createQRCodeData()
        val headView = ShareCommonHeadView3.newInstance(qrCodeInfo)
        ShareFactory.createTemplateTwo()
            .customHead(headView)
            .customFootWrappedInContent()
            .withContent(screenShot)
            .withStartAction {
                // The start action dismisses the loading dialog and recycles the bitmap, so the
                // screenshot must not be used after sharing starts.
                LoadingDialog.dismiss()
                screenShot.recycle()
            }
            .build()
    }

    private fun parseArguments() {
        // Without arguments the view model keeps its current values and secondTabPosition stays 0.
        val bundle = arguments ?: return
        params = PageContentBundles.getMapFromBundle(bundle)

        val stockInfo = bundle.getParcelable<StockBaseInfo>("stock_base_info")
        // Sorting defaults to "changeHolding" in "DESC" order and the query type to 0; the keep
        // type is then copied from the query type.
        viewModel.orderBy = bundle.getString("broker_data_order_by", "changeHolding")
        viewModel.order = bundle.getString("broker_data_order", "DESC")
        viewModel.setQueryType(bundle.getInt("broker_data_query_type", 0))
        viewModel.setKeepType(viewModel.getQueryType())

        // A passed StockBaseInfo supplies the broker code and name; otherwise a built-in default
        // broker is used.
        if (stockInfo != null) {
            viewModel.brokerCode.value = stockInfo.stockCode
            viewModel.brokerName.value = stockInfo.stockName
        } else {
            viewModel.brokerCode.value = "C00100"
            viewModel.brokerName.value = "JPMORGAN CHASE"
        }

        // 参照日期默认昨天和去年同期
        val todayDate = DateUtil2.formatYesterday("yyyy-MM-dd")
        // The default range ends yesterday and starts one year earlier on the same day; start_date
        // and end_date arguments override them.
        val todayYearDateStr = DateUtil2.addYearsToDate(todayDate, -1, "yyyy-MM-dd")
        viewModel.startDate = bundle.getString("start_date", todayYearDateStr)
        viewModel.endDate = bundle.getString("end_date", todayDate)
        viewModel.setTabType(bundle.getInt("tab_position", 0))

        // Read here and used later by addDefaultFragment to pick the starting child tab.
        secondTabPosition = bundle.getInt("second_tab_position", 0)
    }

    /**
     * Registers observers that rebuild parts of the header and the tabs whenever the shared
     * view-model data changes.
     */
    private fun observeViewModel() {
        //排行标签
        viewModel.rankingList.observe(viewLifecycleOwner) {list ->

            if (list != null) {
                // Old labels are removed so each emission shows only the current list; a null list
                // leaves the existing labels.
                mBinding.flRankingList.removeAllViews()
                list.forEach { data ->
                    val view = layoutInflater.inflate(R.layout.qt_item_broker_ranking, mBinding.flRankingList, false)
                    view.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_broker_FFF4E2),
                        dpToPx(3f))
                    val tvNoX = view.findViewById<TextView>(R.id.tv_no_x)
                    val tvRankingName = view.findViewById<TextView>(R.id.tv_ranking_name)
                    tvNoX.text = data.ranking
                    tvRankingName.text = data.labelName


                    // The rank-number badge gets 3dp radii only in its first and fourth corner
                    // positions, so it is rounded on one side.
                    tvNoX.background = DrawableUtils2.solidRoundRectRadii(ResourceUtils.getColor(R.color.qt_broker_D5AB67),
                        dpToPx(3f), 0f, 0f, dpToPx(3f)
                    )

                    // Each label opens the broker ranking screen for its own rankingType.
                    view.onMultiClickWithDefaults{
                        openBrokerRankingDetail(data)
                    }
                    mBinding.flRankingList.addView(view)
                }
            }

        }
        //券商标签
        viewModel.brokerTag.observe(viewLifecycleOwner) {
            // A new tag rebuilds the name line with the badge image.
            refreshBrokerTagTitle()

        }
        //持有市值
        viewModel.holdingMarketValue.observe(viewLifecycleOwner) {
            // Formats the value with grouping and two decimals, falling back to "--".
            mBinding.tvHoldMarketCap.text = NumberFormatter.formatGroupedOrDefault(it, false, 2, "--")
        }

        // 数据加载完成后设置 Tab 和 ViewPager
        viewModel.heavyweightStockList.observe(viewLifecycleOwner) {
            // Tabs are rebuilt only when heavyweightStockList emits; setupTabsAndPager then reads
            // whatever the other two lists hold at that moment.
            setupTabsAndPager()
        }
    }


    /**
     * 创建 TabRadioButton
     */
    private fun createTabRadioButton(): RadioButton =
        layoutInflater.inflate(R.layout.pc_layout_rb_broker_hold, mBinding.rgContainer, false) as RadioButton

    /**
     * 根据 checkedId 获取索引
     */
    private fun getCheckedIndex(rg: RadioGroup, checkedId: Int): Int {
        // Searches the children for the checked id; an id not found, such as -1 after the group is
        // cleared, maps to position 0.
        for (i in 0 until rg.childCount) {
            if (rg.getChildAt(i).id == checkedId) return i
        }
        return 0
    }

    /**
     * 更新 RadioButton 字重
     */
    private fun updateRadioBoldState(rg: RadioGroup, position: Int) {
        // 更新每个 RadioButton 的字重
        for (i in 0 until rg.childCount) {
            // The cast holds because every child comes from createTabRadioButton.
            val rb = rg.getChildAt(i) as RadioButton
            rb.paint.isFakeBoldText = (i == position)
        }
    }

    /**
     * 选中指定位置 Tab（适配器或代码方式）
     */
    private fun checkRadioAt(rg: RadioGroup, position: Int) {
        // Out-of-range positions are ignored, for example a page index when fewer tabs exist.
        if (position < rg.childCount) {
            rg.check(rg.getChildAt(position).id)
        }
    }

    /**
     * 刷新券商名称及其旁边的标签
     */
    @SuppressLint("SetTextI18n") private fun refreshBrokerTagTitle() {
        //经纪商标签标题
        val tvtag = layoutInflater.inflate(R.layout.pc_text_broker_tag, mBinding.root, false) as TextView
        // The tag is rendered through an inflated TextView turned into a bitmap, so it can sit
        // inline as an image span after the name.
        tvtag.text = viewModel.brokerTag.value ?: ""
        tvtag.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_badge),
            dpToPx(3f))
        tvtag.measure(tvtag.measuredWidth, tvtag.measuredHeight)
        val tagBitmap = BitmapUtils.viewToBitmap(tvtag, true)
        val drawable = BitmapDrawable(resources, tagBitmap)
        // Bounds use the bitmap's intrinsic size, which sets the badge's size inside the text.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // The name is followed by two spaces; the span replaces only the last one, leaving a
        // one-space gap before the badge.
        val span = SpannableString("${viewModel.brokerName.value}  ")
        val imageSpan = CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
        // With an empty tag no span is set and only the name plus trailing spaces is shown.
        if(!TextUtils.isEmpty(tvtag.text)){
            span.setSpan(imageSpan, span.length - 1, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        mBinding.tvBrokerName.text = span
    }


}
