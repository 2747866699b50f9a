/*
 * Hosts a tabbed list of US option rankings. It chooses a page class and an argument bundle for
 * each tab, then passes user choices on to the child pages that are already attached. parseArgs
 * runs first and copies launch arguments into fields: market index, sort index, checked tab, list
 * type and the pre-market flags. setView uses those fields to set up the header binding, and
 * getFragmentArgs uses them to build each page's bundle. Header taps, popups and the dialog write
 * back to the same fields and to filterSelections. They then loop over
 * childFragmentManager.fragments, calling onFilter, setListType or onPreMarketChanged. When
 * pre-market permission holds, tabs 0 and 2 each keep their own pre-market/day flag, which shows
 * in the tab title and is switched by tapping that tab again.
 */
package com.draledor.stock.ui.market.optionchain

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding8.AgencyFilterBinding
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.R
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareAdvertiseHelper
import com.dordevo.share_business.helper.SharePopupHelper
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.widget.ShareCommonHeadView3
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.viewPager.HsViewPager
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.optionchain.dialog.OptionChangedFilterDialog
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.ProviderHub
import java.util.Objects

/**
 * 美股期权榜单容器 Fragment
 *
 * 继承 TabBaseFragment 构建多 Tab 页面框架，
 * 管理自定义标签栏（含下拉箭头）、顶部筛选器（全部/中概股 + 排序类型）、
 * 盘前/日间切换下拉框、机构异动筛选对话框等交互。
 * 由路由 /market/optionRank 或 start(...) 进入。
 *
 * 主要方法：
 * - showFilterPopup —— 显示市场/排序筛选弹窗
 * - showPreMarketPopup —— 显示盘前/日间切换下拉弹窗
 * - showFilterDialog —— 显示机构异动过滤对话框
 * - createTabView —— 构建带下拉箭头的自定义标签视图
 * - setView —— 配置标题栏、筛选器事件、ViewPager 页面变化监听
 */
@Route(path = "/market/optionRank")
@Instrumented
@Redirect(
    androidType = "/market/optionRank",
    redirectType = ["\n            optionRank\n            期权榜单\n            {\n" +
            "                \"index\": \"\",\n" +
            "                \"mktType\": \"\"\n" +
            "            }\n            androidValue\n            {\n" +
            "                \"params\": [\n" +
            "                    {\n" +
            "                        \"classType\": \"String\",\n" +
            "                        \"key\": \"index\",\n" +
            "                        \"value\": \"#{index}\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"classType\": \"String\",\n" +
            "                        \"key\": \"mktType\",\n" +
            "                        \"value\": \"#{mktType}\"\n" +
            "                    }\n" +
            "                ],\n" +
            "                \"hasTitle\": true\n" +
            "            }\n        "]
)
/**
 * Serves as NoticeCondition through needShow, which delegates to NoticeFilter.allowNotice. Serves
 * as MapProvider through getMap, which returns the extra parameters read from the launch bundle.
 */
class OptionChainTabFragment : TabBaseFragment(), NoticeCondition, MapProvider {

    /**
     * Set in initTabLayout so that tab titles and styles can be changed later. It stays null until
     * the base class calls initTabLayout, and every use goes through a safe call, so updates
     * before then do nothing.
     */
    private var tabLayout3: SmartTabLayout? = null
    /**
     * Set once in parseArgs from filterOptions, using the stored preference index. It is only
     * passed on in the bundle for the last tab, under "filter_tag".
     */
    private var filterTag: String? = null       // 排序类型 key
    private var filterText: String? = null      // 排序类型文案
    /**
     * Holds the last index chosen in OptionChangedFilterDialog. It is handed back to the dialog as
     * the preselected index when the dialog reopens, and sent as a string to
     * AgencyChangedListFragment pages.
     */
    private var agencyFilterIndex: Int = 0
    /**
     * Either 0 or 1. The first title bar icon flips it, and the value goes to attached
     * OptionChainListFragment pages and into every new non-last page bundle.
     */
    private var listType: Int = 0
    /**
     * Index into marketOptions, where 0 is "all" and 1 is "cn". getFragmentArgs turns it into
     * "market_type", and it also selects the label shown on filterStockAgency.
     */
    private var marketIndex: Int = 0
    private var extraParams: Map<String, String>? = null
    private var sharePopupHelper: SharePopupHelper? = null
    /**
     * Tab opened first. It comes from "checked_tab" and is replaced by the route argument "index"
     * whenever that string parses as an integer.
     */
    private var checkedTab = 0
    /**
     * A value of -1 means no page has been recorded yet. setView sets it to checkedTab once, and
     * after that the tab layout's page listener keeps it current. onTabClicked and
     * onPreMarketItemSelected both read it.
     */
    private var currentPage = -1  // 当前列表页下标（用于判断是否可点击弹窗）
    private var pageTitle: String = ""
    private var subtitle: String = ""
    /**
     * Falls back to "volume" when the bundle lacks "orderKey". It is passed unchanged to every
     * non-last page.
     */
    private var orderKey: String = "volume"
    /**
     * Looked up with findViewWithTag inside views inflated from item_option_chain_tab. A lookup
     * that finds no tagged child returns null, and the safe calls then skip that update.
     */
    private val titleTag = "tab_title_tv"
    private val arrowTag = "tab_arrow_iv"

    /**
     * The permission is read on first access and then cached for the fragment's life. parseArgs
     * calls checkPermission directly, so it reads a fresh value there instead.
     */
    private val preMarketEnabled: Boolean by lazy { checkPermission() }
    private fun checkPermission(): Boolean {
        return KmpQuotesPermissionUtil.instance.hasPreMarketOptionPermission()
    }
    private fun isPreMarketEnabled() = preMarketEnabled

    /**
     * Maps a filter type to the row chosen in its popup: key 0 is the market and key 1 is the sort
     * type. SelectedStateListener reads it to mark the chosen row. Because it is lazy, parseArgs
     * can fill it before any view exists.
     */
    private val filterSelections: SparseIntArray by lazy {
        createSparseArray()
    }

    private fun createSparseArray() : SparseIntArray{
        return SparseIntArray()
    }

    // Tab 0 与 Tab 2 各自独立的盘前/日间状态，默认日间
    private var isPreMarketVol = false      // false=日间 true=盘前
    private var isPreMarketAllVol = false   // false=日间 true=盘前

    /**
     * Insertion order matters here. A popup row's position is used as an index into both values
     * and keys, so row 0 is "all" and row 1 is "cn", matching marketIndex 0 and 1.
     */
    private val marketOptions = linkedMapOf(
        "all" to ResourceUtils.getStringById(R.string.txt_all),
        "cn" to ResourceUtils.getStringById(R.string.qt_title_zgg)
    )
    /**
     * Row 0 is "proportion" and row 1 is "netAmount". The stored "filter_tag" preference is an
     * index into this map and defaults to 1, so a first launch selects netAmount.
     */
    private val filterOptions = linkedMapOf(
        "proportion" to ResourceUtils.getStringById(R.string.qt_txt_rate),
        "netAmount" to ResourceUtils.getStringById(R.string.qt_txt_flow)
    )

    /**
     * Supplies the layout that the base class inflates as this fragment's content;
     * AgencyFilterBinding is later bound over the same root view.
     */
    override fun getContentLayoutRes(): Int {
        return R.layout.option_list_tab
    }

    /**
     * The position argument is the filter type (0 for market, 1 for sort), not a list position.
     * The popup uses it as the filterSelections key, as the persistence switch, and as the second
     * argument of onFilter. For example, choosing row 1 from the market popup sets the text to the
     * "cn" label, stores filterSelections[0]=1 and sets marketIndex=1. It then restyles the
     * segment and calls onFilter("cn", 0) on every attached OnFilterListener.
     */
    private fun showFilterPopup(
        anchor: View,
        btn: TextView,
        position: Int,
        options: LinkedHashMap<String, String>
    ) {
        // Both lists follow the map's insertion order, so a clicked pos picks both the label and
        // the key sent to listeners.
        val items = options.values.toList()
        val keys = options.keys.toList()

        val popupWindow = ListPopupWindow(activity).apply {
            isModal = true
            width = dpToPxInt(120)
            anchorView = anchor
            setBackgroundDrawable(ResourceUtils.getDrawable(activity, R.drawable.bg_option_filter_pop))
            setListSelector(ResourceUtils.getDrawable(context, R.drawable.item_press_selector))

            // Built from the same map values together with the filter type, so each row can check
            // filterSelections for its own type.
            setAdapter(createFilterAdapter(options, position))
            // 设置下拉方向为居中
            setDropDownGravity(Gravity.CENTER)
            // 设置垂直偏移量
            verticalOffset = dpToPxInt(8)

            setOnItemClickListener { parent, view, pos, _ ->
                btn.text = items[pos]
                // Recorded before the listeners run and before dismissal, so the next time this
                // popup opens the chosen row shows as selected.
                filterSelections.put(position, pos)
                //保存用户历史市值还是用户流水选择
                if (position == 1) {
                    // Only the sort choice is persisted. The market choice is not, so the next
                    // launch takes it from "tab_index".
                    PreferenceStore.getDefault().putInt2("filter_tag", pos)
                }
                if (position == 0) {
                    marketIndex = pos
                    // Binds over the fragment's root view, the same view setView bound, so the
                    // segment buttons match a market picked from the dropdown.
                    updateMarketSegment(AgencyFilterBinding.bind(requireView()), pos)
                }
                // Only fragments currently attached are notified. Pages created later read
                // marketIndex through getFragmentArgs instead.
                childFragmentManager.fragments.forEach {
                    if (it is OnFilterListener) {
                        it.onFilter(keys[pos], position)
                    }
                }
                dismiss()
                SensorsDataAutoTrackHelper.trackListView(parent, view, pos)
            }
            // Clears the selected state that the click handler set on the anchor just before
            // opening the popup, whether the popup closed by a pick or by an outside tap.
            setOnDismissListener {
                MethodInfo.onClickEventEnter(anchor, OptionChainTabFragment::class.java)
                // 弹窗关闭时取消按钮选中状态
                anchor.isSelected = false
                MethodInfo.onClickEventEnd()
            }
        }
        popupWindow.show()
        // The divider is set after show because the popup's list view exists only once the popup
        // is showing. Before that, listView is null and the safe call skips it.
        popupWindow.listView?.divider = ResourceUtils.getDrawable(activity, R.drawable.divider)
    }

    /**
     * Pairs the map's labels with the filter type, so the adapter can ask filterSelections which
     * row to mark.
     */
    private fun createFilterAdapter(options: LinkedHashMap<String, String>, filterType: Int): FilterAdapter {
        return FilterAdapter(activity, R.layout.filter_textview, options.values.toList(), filterType)
    }

    /**
     * An ArrayAdapter of plain labels that adds one SelectedStateListener to each row view it
     * returns.
     */
    inner class FilterAdapter(
        context: Context,
        resource: Int,
        objects: List<String>,
        private val filterType: Int
    ) : ArrayAdapter<String>(context, resource, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            // The selected state is applied when the row attaches to the window, not here. It
            // compares filterSelections at attach time with this row's position.
            view.addOnAttachStateChangeListener(
                SelectedStateListener(view, this@OptionChainTabFragment, filterType, position)
            )
            return view
        }

        /**
         * Holds the fragment explicitly so it can read filterSelections, and holds the row
         * position that existed when the listener was added.
         */
        inner class SelectedStateListener(
            private val itemView: View,
            private val fragment: OptionChainTabFragment,
            private val filterType: Int,
            private val itemPosition: Int
        ) : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // 该筛选类型已选下标与本项位置一致时置为选中
                itemView.isSelected = fragment.filterSelections.get(filterType) == itemPosition
            }

            override fun onViewDetachedFromWindow(v: View) {
                //不处理
            }
        }

    }

    /**
     * Tabs 0 to 3 come from the option provider and fall back to a plain Fragment when no provider
     * is present. Any other index gets AgencyChangedListFragment. With five titles, index 4 is
     * both the agency page and the tab that isLastTab reports.
     */
    override fun getFragmentName(position: Int): Class<out Fragment?> {
        return when (position) {
            0 -> {
                ProviderHub.getQuotesOptionProvider()?.getOptionVolFragment() ?: Fragment::class.java
            }
            1 -> {
                ProviderHub.getQuotesOptionProvider()?.getOptionHoldFragment() ?: Fragment::class.java
            }
            2 -> {
                ProviderHub.getQuotesOptionProvider()?.getOptionAllVolFragment() ?: Fragment::class.java
            }
            3 -> {
                ProviderHub.getQuotesOptionProvider()?.getOptionAllHoldFragment() ?: Fragment::class.java
            }
            else -> {
                AgencyChangedListFragment::class.java
            }
        }

    }

    override fun getTabTitles(): Array<String?> {
        // Copies the provider's titles into an Array<String?>. With no provider or no titles it
        // returns an empty array, so isLastTab compares against -1.
        return ProviderHub.getQuotesOptionProvider()?.getTabTitles()?.let { arrayOf<String?>(*it) } ?: arrayOf()
    }

    /**
     * Runs before any view exists and fills the fields that setView and getFragmentArgs later
     * read. The order is: preference sort index, checked tab, list type, session-based pre-market
     * flags, then route overrides. For example, mktType "-1" with permission sets both flags true,
     * "0" sets both false, and without permission mktType is ignored and both flags stay false.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        marketIndex = args.getInt("tab_index", 0)
        extraParams = PageContentBundles.getMapFromBundle(args)
        orderKey = args.getString("orderKey", "volume")
        // Defaults to 1 when nothing is stored, which is the netAmount row.
        val filterTagItem = PreferenceStore.getDefault().getInt("filter_tag", 1)
        filterSelections.put(1, filterTagItem)
        filterSelections.put(0, marketIndex)
        // Sort key and label are chosen by the same index, so filterTypeTv's text and the last
        // tab's "filter_tag" agree.
        filterTag = filterOptions.keys.toList()[filterTagItem]
        filterText = filterOptions.values.toList()[filterTagItem]
        checkedTab = args.getInt("checked_tab", 0)
        // getInt without a default returns 0 when "list_type" is absent, giving the item icon.
        listType = args.getInt("list_type")
        // 有权限时，两个 Tab 的盘前/日间初始状态均取当前时段
        if (checkPermission()) {
            isPreMarketVol = KmpQuotesPermissionUtil.instance.isOptionPreMarketSession()
            isPreMarketAllVol = isPreMarketVol
        }
        // 处理 路由传递
        // index 对应的下标 根据这个下标来定位选中哪个
        val index = args.getString("index")
        if (!index.isNullOrEmpty()) {
            // A non-numeric string leaves checkedTab unchanged. For example, "2" opens tab 2.
            index.toIntOrNull()?.let { checkedTab = it }
        }
        // -1 为盘前，其余为日间
        val mktType = args.getString("mktType")
        if (!mktType.isNullOrEmpty() && checkPermission()) {
            isPreMarketVol = (mktType == "-1")
            isPreMarketAllVol = (mktType == "-1")
        }
        // The fields are set before the base class's parseArgs runs, and its result is returned
        // unchanged.
        return super.parseArgs(context, args)
    }

    override fun getPageTitle(): String {
        return "美股期权榜单"
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        // setView reads hsTitleBar and viewPager, so it runs after the base class's onViewCreated.
        setView(view)
    }

    /**
     * Wires the title bar icons, the header filter controls and the pager listener. It then
     * selects checkedTab and seeds currentPage if nothing has been recorded yet.
     */
    private fun setView(view: View) {
        hsTitleBar?.apply {
            setTitleText(getString(R.string.us_option_stock_list))
            // The starting icon reflects listType: the item icon for 0 and the thumbnail icon for
            // 1. Each click swaps both the icon and the value.
            val iconRes = if (listType == 0) {
                R.drawable.qt_list_type_item_icon
            } else {
                R.drawable.qt_list_type_thum_icon
            }
            addIconForRight(iconRes) { v ->
                MethodInfo.onClickEventEnter(v, OptionChainTabFragment::class.java)
                //设置更换视图类型
                val icon = v.findViewById<ImageView?>(R.id.icon_iv)
                // The early return still closes the tracking calls, so each onClickEventEnter is
                // matched by onClickEventEnd.
                if (icon == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                    return@addIconForRight
                }
                if (listType == 0) {
                    icon.setImageResource(R.drawable.qt_list_type_thum_icon)
                    listType = 1
                } else {
                    icon.setImageResource(R.drawable.qt_list_type_item_icon)
                    listType = 0
                }
                // Only attached OptionChainListFragment pages are switched. Pages created later
                // get the new value through getFragmentArgs.
                childFragmentManager.fragments.forEach { fragment ->
                    if (fragment is OptionChainListFragment) {
                        fragment.setListType(listType)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
            addIconForRight(R.drawable.qt_share) {
                MethodInfo.onClickEventEnter(it, OptionChainTabFragment::class.java)
                // 点击分享时关闭分享提示弹窗
                sharePopupHelper?.dismiss()
                shareOptionList()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }.apply {
                // Runs each time the window gains focus. showSharePopup decides through isNeedShow
                // whether the hint actually appears.
                viewTreeObserver.addOnWindowFocusChangeListener { hasFocus ->
                    // 窗口获得焦点时显示弹窗
                    if (hasFocus) {
                        showSharePopup(this)
                    }
                }
            }
        }
        // The header controls live in the fragment's root view, so this binding and the one in
        // showFilterPopup point at the same widgets.
        val headBinding = AgencyFilterBinding.bind(view)
        updateMarketSegment(headBinding, marketIndex)
        headBinding.apply {
            tabAll.setOnClickListener {
                MethodInfo.onClickEventEnter(it, OptionChainTabFragment::class.java)
                // Tapping the segment that is already selected does nothing. A change restyles the
                // buttons (which also updates filterSelections[0]), notifies pages with filter
                // type 0, and syncs the dropdown label.
                if (marketIndex != 0) {
                    marketIndex = 0
                    updateMarketSegment(this, 0)
                    notifyFilterListeners("all")
                    filterStockAgency.text = marketOptions.values.toList()[0]
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }
            filterStock.setOnClickListener {
                MethodInfo.onClickEventEnter(it, OptionChainTabFragment::class.java)
                if (marketIndex != 1) {
                    marketIndex = 1
                    updateMarketSegment(this, 1)
                    notifyFilterListeners("cn")
                    filterStockAgency.text = marketOptions.values.toList()[1]
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }
            // The label is indexed by marketIndex, so it matches whichever segment
            // updateMarketSegment highlighted above.
            filterStockAgency.text = marketOptions.values.toList()[marketIndex]
            // 市场选择：下拉箭头
            filterStockAgency.setOnClickListener { anchor ->
                MethodInfo.onClickEventEnter(anchor, OptionChainTabFragment::class.java)
                // Stays selected until the popup's dismiss listener clears it.
                anchor.isSelected = true
                showFilterPopup(anchor, filterStockAgency, 0, marketOptions)
                SensorsDataAutoTrackHelper.trackViewOnClick(anchor)
                MethodInfo.onClickEventEnd()
            }

            // 流动性类型选择：下拉箭头
            filterTypeTv.setOnClickListener { anchor ->
                MethodInfo.onClickEventEnter(anchor, OptionChainTabFragment::class.java)
                anchor.isSelected = true
                showFilterPopup(anchor, filterTypeTv, 1, filterOptions)
                SensorsDataAutoTrackHelper.trackViewOnClick(anchor)
                MethodInfo.onClickEventEnd()
            }
            // Shows the sort label chosen in parseArgs, from the stored preference or the default
            // row.
            filterTypeTv.text = filterText
            // 筛选按钮
            filterAll.setOnClickListener {
                MethodInfo.onClickEventEnter(it, OptionChainTabFragment::class.java)
                showFilterDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }
            changeQuestion.onMultiClickWithDefaults {
                showTabHint()
            }
            // Keeps the header rows and tab styles in step with the pager. This is separate from
            // the tab layout's listener that updates currentPage.
            this@OptionChainTabFragment.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateFilterVisibility(this@apply, position)
                    updateTabStyles(position)
                    // 切换页面时隐藏标题栏第一个图标
                    getHsTitleBar()?.firstIcon()?.visibility = View.GONE
                }
            })
            // 设置当前选中的 Tab
            val hsViewPager = this@OptionChainTabFragment.viewPager as HsViewPager
            // Applied after the listener above is registered. The direct updateFilterVisibility
            // call also sets the header rows when no page change is dispatched.
            hsViewPager.currentItem = checkedTab
            updateFilterVisibility(this@apply, checkedTab)
            // 手动触发一次样式更新
            hsViewPager.post {
                updateTabStyles(checkedTab)
            }
        }

        // 初始化时隐藏标题栏第一个图标
        getHsTitleBar()?.firstIcon()?.visibility = View.GONE
        
        // Only seeds the value when nothing has been recorded yet. Otherwise the page listener's
        // value is kept.
        if(currentPage == -1){
            currentPage = checkedTab
        }
    }

    /**
     * Sends the market key with filter type 0 to every attached OnFilterListener, the same call
     * the market popup makes.
     */
    private fun notifyFilterListeners(marketKey: String) {
        childFragmentManager.fragments.forEach {
            if (it is OnFilterListener) {
                it.onFilter(marketKey, 0)
            }
        }
    }

    /**
     * 更新市场分段按钮（全部 / 中概股）的选中样式
     */
    private fun updateMarketSegment(binding: AgencyFilterBinding, index: Int) {
        // Any index other than 0 highlights the second button. The index is also written to
        // filterSelections[0], so the market popup marks the matching row.
        val selectedBg = ResourceUtils.getDrawable(activity, R.drawable.bg_segment_item_selected)
        val selectedColor = ResourceUtils.getColor(R.color.hs_text_primary)
        val normalColor = ResourceUtils.getColor(R.color.hs_text_second)
        if (index == 0) {
            binding.tabAll.background = selectedBg
            binding.tabAll.setTextColor(selectedColor)
            binding.tabAll.paint.isFakeBoldText = true
            binding.filterStock.background = null
            binding.filterStock.setTextColor(normalColor)
            binding.filterStock.paint.isFakeBoldText = false
        } else {
            binding.tabAll.background = null
            binding.tabAll.setTextColor(normalColor)
            binding.tabAll.paint.isFakeBoldText = false
            binding.filterStock.background = selectedBg
            binding.filterStock.setTextColor(selectedColor)
            binding.filterStock.paint.isFakeBoldText = true
        }
        filterSelections.put(0, index)
    }

    /**
     * The base setup runs first. The titles are read once here and used by every tab view that
     * createTabView builds.
     */
    override fun initTabLayout(tabLayout: SmartTabLayout?) {
        super.initTabLayout(tabLayout)
        
        // 保存 tabLayout 引用
        tabLayout3 = tabLayout
        
        // 设置自定义 Tab 视图（文字 + 下拉箭头）
        val titles = getTabTitles()
        
        // 应用自定义 Tab 布局
        tabLayout?.setCustomTabView { container, position, adapter ->
                createTabView(titles, container, position, adapter)
        }
        
        // 设置页面切换监听
        tabLayout?.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Records the selected tab. onTabClicked checks this value to tell a repeat tap from a
            // switch, and onPreMarketItemSelected uses it to restyle the tabs.
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })
        // 设置 Tab 点击监听（用于可点击 Tab 的特殊处理）
        if (isPreMarketEnabled()) {
            // Without pre-market permission no tab click listener is set, so the pre-market popup
            // can never open.
            tabLayout?.let { layout ->
                layout.setOnTabClickListener { position ->
                    onTabClicked(layout, position)
                }
            }
        }
    }

    /**
     * 构建自定义标签视图，Tab 0 与 Tab 2 在有权限时显示下拉箭头
     */
    private fun createTabView(titles: Array<String?>, container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        // The arrow is shown only for tabs 0 and 2 with permission. Other tabs keep the arrow
        // visibility from the layout.
        val showArrow = isPreMarketEnabled() && (position == 0 || position == 2)
        val inflater = layoutInflater
        val view = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.item_option_chain_tab, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_option_chain_tab, container, false)
        }
        // The text comes from resolveTabTitle, so tabs 0 and 2 show the pre-market or day label
        // instead of the provider title.
        view.findViewWithTag<TextView>(titleTag)?.text = resolveTabTitle(position, titles)
        if (showArrow) {
            view.findViewWithTag<ImageView>(arrowTag)?.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * 再次点击当前已选中的 Tab 0 / Tab 2 时弹出盘前/日间下拉框
     */
    private fun onTabClicked(layout: SmartTabLayout, position: Int) {
        // Opens the popup only when the tapped tab equals the currentPage recorded by the page
        // listener, and only for tabs 0 and 2.
        if (position == currentPage && (position == 0 || position == 2)) {
            layout.getTabAt(position)?.let { tab ->
                showPreMarketPopup(tab, position)
            }
        }
    }

    /**
     * 取 Tab 标题：有权限时 Tab 0 / Tab 2 按盘前/日间状态显示对应文案
     */
    private fun resolveTabTitle(position: Int, baseTitles: Array<String?>): String? {
        // For example, with permission and isPreMarketVol true, tab 0 shows qt_option_pre_vol. Tab
        // 1, or any tab without permission, uses the base title, and an out-of-range position
        // gives an empty string.
        if (isPreMarketEnabled()) {
            if (position == 0) {
                return if (isPreMarketVol) {
                    ResourceUtils.getStringById(R.string.qt_option_pre_vol)
                } else {
                    ResourceUtils.getStringById(R.string.qt_option_inner_vol)
                }
            }
            if (position == 2) {
                return if (isPreMarketAllVol) {
                    ResourceUtils.getStringById(R.string.qt_option_pre_all_vol)
                } else {
                    ResourceUtils.getStringById(R.string.qt_option_inner_all_vol)
                }
            }
        }
        return if (position >= 0 && position < baseTitles.size) baseTitles[position] else ""
    }

    /**
     * Only rewrites the text of the existing tab view. It does nothing if tabLayout3 or the tab is
     * missing.
     */
    private fun updateTabTitle(position: Int) {
        tabLayout3?.getTabAt(position)?.let { tab ->
            val title = resolveTabTitle(position, getTabTitles())
            tab.findViewWithTag<TextView>(titleTag)?.text = title
        }
    }

    /**
     * 通知对应 Tab 的列表页切换盘前/日间
     */
    private fun notifyPreMarketChanged(position: Int, preMarket: Boolean) {
        // Prefers the pager adapter's fragment. An exception or a null result falls back to the
        // child fragment list by index, and the method returns without notifying when neither
        // gives a fragment. A page that doesn't implement PreMarketStateListener is ignored.
        val fragment = try {
            pagerAdapter?.getFragment(position)
        } catch (e: Exception) {
            null
        } ?: childFragmentManager.fragments.getOrNull(position) ?: return
        (fragment as? PreMarketStateListener)?.onPreMarketChanged(preMarket)
    }

    override fun needShow(): Boolean {
        return NoticeFilter.allowNotice(this)
    }

    override fun getMap(): Map<String, String>? {
        return extraParams
    }

    // 最后一个 Tab 为机构异动
    private fun isLastTab(position: Int): Boolean {
        // With five titles, position 4 is the last tab. With no titles, nothing matches, since no
        // valid position equals -1.
        return position == getTabTitles().size - 1
    }

    /**
     * 更新 Tab 选项卡的背景、文字颜色与下拉箭头
     */
    private fun updateTabStyles(selectedPosition: Int) {
        // Walks every title index. The selected tab gets the accent color, the selected background
        // and the selected arrow icon; the rest get the normal versions. The arrow icon is set
        // wherever the arrow view exists, visible or not.
        tabLayout3?.let { layout ->
            val selectedColor = ResourceUtils.getColor(com.dordevo.common.R.color.hs_accent)
            val unselectedColor = ResourceUtils.getColor(com.dordevo.common.R.color.hs_text_second)
            
            for (i in 0 until getTabTitles().size) {
                val tabView = layout.getTabAt(i)
                tabView?.let { tab ->
                    val isSelected = (i == selectedPosition)
                    
                    if (isSelected) {
                        tab.setBackgroundResource(R.drawable.bg_tab_second_style_selected)
                    } else {
                        tab.setBackgroundResource(R.drawable.bg_tab_second_style_normal)
                    }
                    
                    // 改变标题文字颜色（不改变字体大小）
                    val titleTv = tab.findViewWithTag<TextView>(titleTag)
                    titleTv?.setTextColor(
                        if (isSelected) selectedColor else unselectedColor
                    )
                    
                    // 更新下拉箭头图标
                    val arrowIv = tab.findViewWithTag<ImageView>(arrowTag)
                    arrowIv?.let { arrow ->
                        val arrowResId = if (isSelected) {
                            R.drawable.icon_option_tab_dropdown_selected
                        } else {
                            R.drawable.icon_option_tab_dropdown_normal
                        }
                        arrow.setImageResource(arrowResId)
                    }
                }
            }
        }
    }

    /**
     * 筛选按钮点击回调：打开机构异动筛选对话框
     */
    private fun showFilterDialog() {
        // A new dialog is created on each tap and preselects the last stored index. Its callback
        // stores the new index before notifying pages.
        val dialog = OptionChangedFilterDialog()
        dialog.setListener(object : OptionChangedFilterDialog.CheckedIndexListener {
            override fun onCheckedIndex(checkedIndex: Int) {
                agencyFilterIndex = checkedIndex
                childFragmentManager.fragments.forEach {
                    if (it is AgencyChangedListFragment) {
                        // Only AgencyChangedListFragment pages receive the index, sent as a string
                        // with filter type 2.
                        it.onFilter(agencyFilterIndex.toString(), 2)
                    }
                }
            }
        })
        dialog.setCheckedPriceIndex(agencyFilterIndex)
        dialog.show(childFragmentManager, "")
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Both entrance events are logged each time the page becomes visible, not only the first
        // time.
        EventTracker2.logStart("TradeEntrance_evar", "期权榜单")
        EventTracker2.logStart("CollectEntrance_evar", "期权榜单")
    }

    /**
     * The last tab hides the sort row and shows the agency row, the help icon and the current
     * market label. Every other tab does the reverse.
     */
    private fun updateFilterVisibility(binding: AgencyFilterBinding, position: Int) {
        if (isLastTab(position)) {
            binding.filterLayout.visibility = View.GONE
            binding.agencyFilterLayout.visibility = View.VISIBLE
            binding.changeQuestion.visibility = View.VISIBLE
            binding.filterStockAgency.text = marketOptions.values.toList()[marketIndex]
            pageTitle = "机构异动"
            subtitle = ""
        } else {
            binding.filterLayout.visibility = View.VISIBLE
            binding.agencyFilterLayout.visibility = View.GONE
            binding.changeQuestion.visibility = View.GONE
            pageTitle = "流动性榜"
        }
    }

    /**
     * 根据当前 Tab 获取对应的请求参数
     * @param position Tab 位置
     */
    override fun getFragmentArgs(position: Int): Bundle {
        // Reads the fields at call time, so a page created later gets the latest values. For
        // example, position 2 with marketIndex 1 and isPreMarketAllVol true gives orderKey,
        // list_type, market_type "cn" and isPreMarket true. The last tab gets only "filter_tag".
        val bundle = Bundle()
        if (isLastTab(position)) {
            bundle.putString("filter_tag", filterTag)
        } else {
            bundle.putString("orderKey", orderKey)
            bundle.putInt("list_type", listType)
            bundle.putString("market_type", if (marketIndex == 0) "all" else "cn")
            when (position) {
                0 -> {
                    // Tab 0：通过 isPreMarket 区分盘前/日间
                    bundle.putBoolean("isPreMarket", isPreMarketVol)
                }
                2 -> {
                    // Tab 2：传入对应状态
                    bundle.putBoolean("isPreMarket", isPreMarketAllVol)
                }
            }
        }
        return bundle
    }

    private fun showTabHint() {
        val message = getString(R.string.qt_tab_msg)
        // Shows a dialog with no title and a single confirm button that closes it.
        DialogWidget(context).apply {
            addNoTitleView(message, false)
            setRightButton(getString(R.string.know)) {
                dismiss()
            }

            show()
        }
    }

    /**
     * 在 ListPopupWindow 中弹出盘前/日间切换下拉框。
     * @param anchor 下拉框的锚点 View（被点击的 Tab）
     * @param position Tab 位置（0 或 2）
     */
    private fun showPreMarketPopup(anchor: View, position: Int) {
        // Position 0 uses the per-tab volume flag. Any other position uses the flag for tab 2.
        val isVol = (position == 0)
        val isPreMarket = if (isVol) isPreMarketVol else isPreMarketAllVol
        val titles = if (isVol) {
            listOf(
                ResourceUtils.getStringById(R.string.qt_option_pre_vol),
                ResourceUtils.getStringById(R.string.qt_option_inner_vol)
            )
        } else {
            listOf(
                ResourceUtils.getStringById(R.string.qt_option_pre_all_vol),
                ResourceUtils.getStringById(R.string.qt_option_inner_all_vol)
            )
        }
        // Row 0 is pre-market and row 1 is day, in the same order as titles, so day mode
        // preselects row 1.
        val selectedIndex = if (isPreMarket) 0 else 1
        val popup = ListPopupWindow(requireContext())
        popup.anchorView = anchor
        popup.isModal = true
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.verticalOffset = dpToPxInt(4)
        popup.setBackgroundDrawable(
            ResourceUtils.getDrawable(
                activity,
                R.drawable.bg_option_pre_market_popup
            )
        )
        val adapter = PreMarketDropdownAdapter(requireContext(), titles, selectedIndex)
        popup.setAdapter(adapter)
        // Sized to the longest label instead of the anchor's width.
        popup.width = measureDropdownWidth(adapter)
        // The flags are captured when the popup opens and passed on, so the click is compared
        // against the state the popup showed.
        popup.setOnItemClickListener { parent, view, which, _ ->
            onPreMarketItemSelected(isPreMarket, isVol, this@OptionChainTabFragment, position, popup, parent, view, which)
        }
        popup.show()
        // 显示分割线
        popup.listView?.let { lv ->
            val dividerColor = ResUtils.getColor(com.dordevo.common.R.color.cm_divider_3999)
            // Dividers and the overscroll setting are applied after show, because the list view
            // exists only while the popup is showing.
            lv.divider = ColorDrawable(dividerColor)
            lv.dividerHeight = 1
            // 禁用过度滚动
            lv.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * 盘前/日间下拉项点击：状态变化时刷新 Tab 标题、通知列表页并更新 Tab 样式
     */
    @SensorsDataInstrumented
    private fun onPreMarketItemSelected(
        isPreMarket: Boolean,
        isVol: Boolean,
        fragment: OptionChainTabFragment,
        position: Int,
        popup: ListPopupWindow,
        parent: AdapterView<*>?,
        view: View?,
        which: Int
    ) {
        // Row 0 means pre-market. Picking the mode that is already active only closes the popup. A
        // change updates the flag, the tab title, the page's listener and the tab styles, in that
        // order.
        val selectPreMarket = (which == 0)
        if (selectPreMarket != isPreMarket) {
            if (isVol) {
                fragment.isPreMarketVol = selectPreMarket
            } else {
                fragment.isPreMarketAllVol = selectPreMarket
            }
            fragment.updateTabTitle(position)
            fragment.notifyPreMarketChanged(position, selectPreMarket)
            // Restyles using currentPage, so the retitled tab keeps the colors of the selected or
            // unselected state.
            fragment.updateTabStyles(fragment.currentPage)
        }
        popup.dismiss()
        SensorsDataAutoTrackHelper.trackListView(parent, view, which)
    }

    /**
     * 根据内容测量下拉框的最佳宽度，取所有选项文字宽度的最大值 + 28dp。
     */
    private fun measureDropdownWidth(adapter: PreMarketDropdownAdapter): Int {
        // The text size is treated as 14dp. For example, if the widest label measures 150px and
        // 28dp equals 56px, the popup is 206px wide.
        val paint = Paint().apply { textSize = dpToPx(14f) }
        var maxWidth = 0
        for (i in 0 until adapter.count) {
            val text = adapter.getItem(i) ?: continue
            maxWidth = maxOf(maxWidth, paint.measureText(text).toInt())
        }
        return maxWidth + dpToPxInt(28)
    }

    /**
     * Leaves early without a live activity or title bar. The title bar's side views are hidden
     * only for the capture and shown again before the share sheet is built.
     */
    private fun shareOptionList() {
        getActivity()?:return
        if(!isLive())return
        val hsTitleBar = getHsTitleBar()?:return
        // Invisible side views keep their space, so the screenshot has the same layout without
        // the icons. They are made visible again right after capture.
        hsTitleBar.setLeftViewVisibility(View.INVISIBLE)
        hsTitleBar.setRightViewVisibility(View.INVISIBLE)
        // Below API 23 only the content view is captured; from API 23 on, the whole decor view.
        val screenShotView = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity.window.decorView.findViewById<View>(android.R.id.content)
        } else {
            activity.window.decorView
        }
        val screenShot = ShareBitmapUtils.getBitmapFromView(screenShotView)
        var content =  ShareBitmapUtils.prepareContent(screenShot,0f,1f,0,0)

        hsTitleBar.setLeftViewVisibility(View.VISIBLE)
        hsTitleBar.setRightViewVisibility(View.VISIBLE)

        // The QR data and the common header are built separately and then added to the share
        // template as its custom header.
        val qrCodeInfo = ShareQRCodeHelper.createQRCodeData("OPTIONS_LIST_US")
        val commonHead = ShareCommonHeadView3.newInstance(qrCodeInfo)
        ShareFactory.createTemplateTwo().customHead(commonHead).customFootWrappedInContent().withContent(content)
            .withAppShareClickStatisticsContent(AppShareClickStatisticsBean("美股-期权榜单"))
            .customSharePanel {
                setAdvertise(ShareAdvertiseHelper.getShareAD(ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_US_STOCK_OPTIONS))
            }.withStartAction {
                // The prepared bitmap is recycled once the share action starts.
                content.recycle()
            }
            .build()
    }

    /**
     * A new helper is created only when isNeedShow allows it. It is kept so the share click can
     * dismiss it.
     */
    private fun showSharePopup(shareView: View) {
        val shareAdvertiseID = ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_US_STOCK_OPTIONS
        if (SharePopupHelper.isNeedShow(shareAdvertiseID)) {
            sharePopupHelper = SharePopupHelper(context, shareAdvertiseID).apply {
                show(shareView)
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  companion object — 启动入口
    // ═══════════════════════════════════════════════════════════

    companion object {
        /** 启动页面，可指定 tab 索引并传入额外参数（如 orderKey） */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, tabIndex: Int = 0, bundle: Bundle? = null) {
            // The tabIndex ends up in marketIndex through parseArgs, which reads "tab_index". The
            // tab that opens comes from "checked_tab" or "index" in the bundle. A bundle passed in
            // is modified in place.
            val builder = CommonActivity.ActivityBuilder().setTitleBar(true)
            val args = bundle ?: Bundle()
            args.putInt("tab_index", tabIndex)
            builder.setBundle(args).setTargetClass(OptionChainTabFragment::class.java).start(context)
        }
    }

}
