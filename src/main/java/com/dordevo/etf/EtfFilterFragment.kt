/*
 * Shows a Hong Kong or US ETF list under a row of filter tabs, and turns the user's tab choices
 * into a JSON filter for the embedded list fragment. parseArgs sets the market, the preset main or
 * sub type code, the sort order and the market-specific API path and cache key. onViewCreated
 * first shows placeholder tab titles, then cached sub types from the guest key-value store. While
 * no server data has arrived, each timer tick asks the API again. SubTypeCallback fills
 * filterBeans and caches the response. Tab clicks open one shared dialog, and confirming it sends
 * freshly built filter JSON to the list through notifyListFragment.
 */
package com.dordevo.etf

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.annotation.Redirect
import com.dordevo.etf.filter.EtfFilterDialogFragment
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.market.ETFJsonBean
import com.draledor.stock.bean.market.EtfSubBean
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.draledor.stock.ui.dialog.filter.IFilterBean
import com.draledor.stock.ui.dialog.filter.ISubFilterBean
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.utils.AdBannerHelper
import app.api.market.ApiLocator
import app.etf.filter.EtfFilterJson
import app.cache.KeyValueStore
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import app.refresh.RefreshListener
import base.presenter.Presenter
import common.json.JsonParser

/**
 * ETF筛选页面
 */
@Route(path = "/hs_etf/hk_us_list")
@Redirect(
    androidType = "/hs_etf/hk_us_list",
    redirectType = ["""
            marketETFList
            行情市场港美股etf
            {
                "marketType": ""
            }
          androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "marketType",
                        "value": "#{marketType}"
                    }
                ],
                "hasTitle": true
            }
        """]
)
class EtfFilterFragment : LazyTimerFragment<Presenter<IView?>?>(), NoticeCondition {

    /**
     * Refresh icon in the title bar, kept so the refresh animation and the visibility update can
     * target it later.
     */
    private var refreshView : View ? = null

    override fun getLayoutRes(): Int = R.layout.etf_filter_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.run {
            setTitleText("ETF")
            refreshView = addIconForRight(R.drawable.icon_customer_refresh) {
                refreshList()
                QuoteRefreshHelper.startRefreshAnimation(refreshView)
            }
            // Passes 10000 for Hong Kong and 20000 for US, the same values parseArgs stores as
            // stock_type for marketType "1" and "2".
            QuoteRefreshHelper.updateRefreshVisibility(refreshView,if (hkMarket) 10000 else 20000)
        }

        noticeContainer?.run {
            AdBannerHelper.showBanner(
                activity,
                this,
                if (hkMarket) 34 else 35
            )
        }

        // isUnfiltered is read here, so it reflects whatever main and sub codes parseArgs stored.
        listFragment = EtfFilterListFragment.instance(hkMarket, isUnfiltered, orderKey, orderType, extraParams)
        // The tag "tag_list_fragment" must match the lookup in notifyListFragment, or filter
        // updates never reach the list.
        childFragmentManager.beginTransaction().replace(R.id.list_ly, listFragment!!, "tag_list_fragment").commitAllowingStateLoss()
        filterContainer = view.findViewById(R.id.filter_ly)
        // Placeholder beans carry only a title, so these tabs are passed with sendParams false and
        // no filter is sent yet.
        val dataList = ArrayList<IFilterBean<*>>()
        val titles = if (hkMarket) defaultHKTitle else defaultUSTitle
        for (item in titles) {
            val subFilterBean = EtfSubBean()
            subFilterBean.mainTypeName = item
            dataList.add(subFilterBean)
        }
        showFilterTabs(dataList, false)

        // Cached sub types, if any, replace the placeholders without waiting for the network;
        // parseSubTypes returns early when nothing can be parsed.
        KeyValueStore.forGuest().getStringAsync(subTypeCacheKey, null, ::parseSubTypes)

        monitorHKRealTime {
            onRealtimeNotify(it)
        }
    }

    /**
     * Beans built from the cache are shown and used for the preset filter, but they are not put
     * into filterBeans, so later timer ticks still request fresh data.
     */
    private fun parseSubTypes(jsonString: String?) {
        val list = JsonParser.parseArray(jsonString, EtfSubBean::class.java)
            ?: return
        val dataList = ArrayList<IFilterBean<*>>(list.size)
        dataList.addAll(list)
        list.clear()
        showFilterTabs(dataList, true)
    }

    /**
     * Handles the sub-type response and is the only code shown that adds to filterBeans; that list
     * is what tab clicks, the dialog and the tab check states all read.
     */
    internal inner class SubTypeCallback : BaseFragment.ValueObserver<List<EtfSubBean>>() {

        override fun onResult(data: List<EtfSubBean>) {
            filterBeans.clear()
            for (i in data.indices) {
                val bean = data[i]

                val subList = bean.subList
                // Types with no sub items are dropped entirely, so their index in data is skipped
                // in filterBeans.
                if (CollectionUtils2.isEmptyCollection(subList)) {
                    continue
                }

                // 是否只能单选
                if ("1500" == bean.mainTypeCode) {
                    bean.setSingleChecked(true)
                }

                // 默认选中第1个
                bean.setChecked(i == 0)

                // 首项插入“不限”选项
                val subBean = EtfSubBean.SubListBean()
                // Inserted at position 0 before the name is set; every kept bean's sub list
                // therefore starts with this unlimited entry.
                subList.add(0, subBean)
                subBean.setSubTypeName(getString(R.string.text_unlimited))
                filterBeans.add(bean)
            }

            // 显示到Tab控件
            showFilterTabs(filterBeans, true)

            // 缓存起来
            KeyValueStore.forGuest().putAsync(subTypeCacheKey, bizBody)
        }
    }

    private fun createSubTypeCallback(): BaseFragment.ValueObserver<List<EtfSubBean>> {
        return SubTypeCallback()
    }

    /**
     * 用于板块筛选的数据和点击事件
     */
    private val filterBeans: ArrayList<IFilterBean<*>> = ArrayList<IFilterBean<*>>()

    /**
     * 板块筛选按钮容器
     */
    private var filterContainer: ViewGroup? = null

    /**
     * 点击筛选列表Tab事件
     */
    private fun createTabClickListener(tabIndex: Int): View.OnClickListener? {
        // tabIndex is captured per tab; tab 4 is the "more" tab.
        return View.OnClickListener { v: View ->
            if (filterBeans.isEmpty()) {
                return@OnClickListener
            }
            // The dialog is created once, with the beans and index of the first click; later
            // clicks reuse it and only change the selected index.
            if (filterDialog == null) {
                filterDialog = EtfFilterDialogFragment(filterBeans, tabIndex, hkMarket)
            }
            val dialog = filterDialog!!
            // Skips a click while the dialog is already showing, so it is never added twice.
            if (dialog.isAdded && !dialog.isDetached) {
                return@OnClickListener
            }
            v.isSelected = true
            // 选中下标
            dialog.setSelectedIndex(tabIndex)
            // 关闭的监听
            dialog.setFilterDialogListener(FilterDismissListener(v, this@EtfFilterFragment))
            // 显示弹窗
            dialog.show(childFragmentManager, "EtfFilterDialogFragment")
        }
    }

    /**
     * 显示板块筛选Tab标题
     *
     * @param sendParams     弹窗初始化时，是否需要设置默认筛选参数？
     */
    fun showFilterTabs(subFilterBeans: List<IFilterBean<*>>, sendParams: Boolean) {
        // Fewer than four beans cannot fill the four titled tabs, so the current tabs are kept
        // unchanged.
        if (subFilterBeans.size < 4) {
            return
        }
        filterContainer!!.removeAllViews()
        var drawable: Drawable? = null
        // Always builds five tabs: beans 0 to 3 give the titles and the fifth is "more", whatever
        // the bean count. With six beans, beans 4 and 5 reach the user only through the dialog.
        for (i in 0..4) {
            val itemView = layoutInflater.inflate(R.layout.item_etf_filter_tab, filterContainer, false)
            val tabTv = itemView.findViewById<CheckBox>(R.id.tab_tv)
            if (i == 4) {
                tabTv.text = ResourceUtils.getStringById(R.string.cm_more)
                drawable = ResourceUtils.getDrawable(activity, R.drawable.filter_check_selector)
            } else {
                tabTv.text = subFilterBeans[i].mainTypeName
                drawable = ResourceUtils.getDrawable(activity, R.drawable.arrow_up_down_selector)
            }
            tabTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            itemView.setOnClickListener(createTabClickListener(i))
            filterContainer!!.addView(itemView)
        }
        // 如果需要发送筛选参数，则主要是4个Tab显示的都是默认参数
        if (sendParams) {
            buildFilterParams(subFilterBeans)
            updateTabCheckStates()
        }
    }

    /**
     * 当前是否为未筛选状态
     */
    private val isUnfiltered: Boolean
        get() = TextUtils.isEmpty(mainTypeCode) && TextUtils.isEmpty(subTypeCode)

    /**
     * 构建上送参数
     */
    private fun buildFilterParams(beans: List<IFilterBean<*>>) {
        // A preset main code takes priority over a sub code. With neither set, the list stays
        // empty and "[]"-style JSON is sent, meaning no filter.
        val list = ArrayList<ETFJsonBean>()
        if (!TextUtils.isEmpty(mainTypeCode)) {
            // 指定了一级板块
            val filterBean: IFilterBean<*>? =
                beans.firstOrNull { bean -> mainTypeCode == bean.mainTypeCode }
            if (filterBean != null) {
                EtfFilterJson.fillFilterBeans(list, filterBean, true, false)
            } else {
                // An unknown main code sends the still-empty list and skips the sub code path.
                notifyListFragment(FastJsonInstrumentation.toJSONString(list))
                return
            }
        } else if (!TextUtils.isEmpty(subTypeCode)) {
            // 二级ETF板块指定subTypeCode
            beans.forEach {
                addMatchingSubType(list, it)
            }
        }

        val json = FastJsonInstrumentation.toJSONString(list)

        notifyListFragment(json)
    }


    /**
     * 通知更新参数
     */
    fun notifyListFragment(jsonString: String) {
        // Works only when the fragment under the list tag implements SelectionListener; otherwise
        // the JSON is silently dropped.
        val fragment = childFragmentManager.findFragmentByTag("tag_list_fragment")
        if (fragment is SelectionListener) {
            (fragment as SelectionListener).onSelected(jsonString)
        }
    }

    /**
     * * Tab选中/非选中状态更新
     */
    private fun updateTabCheckStates() {
        // Tabs 0 to 3 mirror whether beans 0 to 3 have any checked sub item. The last child, the
        // "more" tab, is selected when any bean is checked, including beans beyond index 3. For
        // example, with only bean 5 checked, tabs 0 to 3 are unchecked and "more" is selected.
        val size = filterBeans.size
        var isAnyTabSelected = false
        for (i in 0..<size) {
            val empty = filterBeans[i].isCheckedEmpty
            val checked = !empty
            // Tab选中
            if (i < 4) {
                // Assumes showFilterTabs has already built at least four tabs in filterContainer.
                val itemView = filterContainer!!.getChildAt(i)
                val tabTv = itemView.findViewById<CheckBox>(R.id.tab_tv)
                tabTv.isChecked = checked
            }
            // 更多Tab选中状态的处理
            if (checked) {
                isAnyTabSelected = true
            }
        }
        // Uses the last child rather than index 4, so it targets the "more" tab as long as five
        // tabs exist.
        filterContainer!!.getChildAt(filterContainer!!.childCount - 1).isSelected =
            isAnyTabSelected
    }

    /**
     * Marks the matching item as checked in the bean and records its fieldType and subTypeCode. At
     * most one match is taken per bean because of the break.
     */
    private fun addMatchingSubType(jsonBeans: MutableList<ETFJsonBean>, sub: IFilterBean<*>) {
        for (bean in sub.getSubList()) {
            val item = bean as ISubFilterBean
            if (subTypeCode == item.subTypeCode) {
                sub.checkedSubItem(item.subTypeCode)
                // 更新选中参数
                val jsonBean = ETFJsonBean()
                jsonBean.fieldType = sub.fieldType
                jsonBean.subTypeCode = item.subTypeCode
                jsonBeans.add(jsonBean)
                break
            }
        }
    }

    /**
     * Any realtime permission notice re-runs the visibility update and refreshes the list; the
     * notice's content is not read.
     */
    private fun onRealtimeNotify(data: RealtimeNotifyData) {
        refreshData()
    }


    /**
     * Retries on every tick until filterBeans is filled. If all returned types have empty sub
     * lists, filterBeans stays empty and requests keep repeating.
     */
    override fun onTimingTick() {
        if (filterBeans.isEmpty()) {
            requestSubTypes()
        }
    }

    /**
     * 请求板块筛选数据
     */
    private fun requestSubTypes() {
        // One callback is reused; cancelling it before subscribing again drops any earlier request
        // still in flight.
        if (subTypeCallback == null) {
            subTypeCallback = createSubTypeCallback()
        } else {
            subTypeCallback?.cancel()
        }
        ApiLocator.getNewsApi().getEtfSubList(queryPath).subscribeOnMainThread(subTypeCallback!!)
    }

    private var subTypeCallback: BaseFragment.ValueObserver<List<EtfSubBean>>? = null

    /**
     * 是否为港股ETF数据？
     */
    private var hkMarket: Boolean = false

    /**
     * API路径：区分港美股ETF
     */
    private var queryPath: String? = null

    /**
     * 缓存数据的Key
     */
    private var subTypeCacheKey: String = "hk_etf_sub_type_cache"

    /**
     * 指定二级板块
     */
    private var subTypeCode: String? = null

    /**
     * 指定一级板块
     */
    private var mainTypeCode: String? = null

    /**
     * Does nothing if the list fragment does not implement RefreshListener.
     */
    private fun refreshList() {
        (listFragment as? RefreshListener)?.onRefresh()
    }

    fun refreshData(){
        QuoteRefreshHelper.updateRefreshVisibility(refreshView,if (hkMarket) 10000 else 20000)
        refreshList()
    }

    // 默认标题
    var defaultUSTitle = arrayOf<String?>("指数", "区域", "方向", "杠杆比率")

    // 默认标题
    var defaultHKTitle = arrayOf<String?>("指数", "区域", "杠杆", "方向")

    private var listFragment: Fragment? = null

    private var orderKey: String? = null

    private var orderType: Boolean? = null

    private var extraParams: Map<String, String>? = null


    private var filterDialog: EtfFilterDialogFragment? = null

    /**
     * Static nested class that reaches the fragment only through the reference it holds.
     */
    private class FilterDismissListener(private val view: View, private val fragment: EtfFilterFragment) : FilterDialogFragment.FilterDialogListener {

        override fun onConfirm() {
            view.isSelected = false
            fragment.updateTabCheckStates()

            // 按当前选中项生成筛选参数
            val json = EtfFilterJson.buildDefaultFilterJson(fragment.filterBeans)

            // 通知列表刷新
            fragment.notifyListFragment(json)
        }

        override fun onCancel() {
            view.isSelected = false
            fragment.updateTabCheckStates()
        }
    }

    /**
     * Rewrites marketType "1" or "2" into stock_type on the fragment's own arguments; other values
     * leave it unset. The market is then read from args, defaulting to 10000 when stock_type is
     * absent.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        val arguments = arguments
        arguments?.apply {
            val marketType = getString("marketType")
            marketType?.let {
                if (it == "1") {
                    getArguments()?.putInt("stock_type", 10000)
                } else if (it == "2") {
                    getArguments()?.putInt("stock_type", 20000)
                }
            }
        }
        mainTypeCode = args.getString("main_code")
        subTypeCode = args.getString("sub_code")
        // 外部参数
        extraParams = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)

        // 排序字段
        orderKey = args.getString("order_key")
        // Defaults to true when order_type is missing.
        orderType = args.getBoolean("order_type", true)

        // 港股或美股
        hkMarket = StockCodeUtils.isHkMarket(args.getInt("stock_type", 10000))
        // The API path and the cache key both follow the market, so HK and US sub types are
        // fetched and cached separately.
        queryPath = if (hkMarket) "/hq/queryHkAllEtfTypeBySina" else "/hq/queryUsAllEtfTypeBySina"
        subTypeCacheKey = if (hkMarket) "hk_etf_sub_type_cache" else "us_etf_sub_type_cache"
        return true
    }

    override fun needShow(): Boolean {
        return NoticeFilter.allowNotice(this)
    }

    companion object Launcher {
        /**
         * 加载筛选页面，可指定二级板块
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context?,
            dataType: Int,
            mainTypeCode: String?,
            subTypeCode: String? = null,
            bundle: Bundle? = Bundle()
        ) {
            var bundle = bundle
            // A null passed in from Java gets a fresh Bundle; a Bundle passed in is filled in
            // place with the market and type codes.
            if (null == bundle) {
                bundle = Bundle()
            }
            bundle.putInt("stock_type", dataType)
            bundle.putString("main_code", mainTypeCode)
            bundle.putString("sub_code", subTypeCode)
            CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTitleBar(true)
                .setTargetClass(EtfFilterFragment::class.java)
                .start3(context)
        }

        /**
         * 加载筛选页面，返回结果
         *
         * @param fragment     结果返回页
         */
        @JvmStatic
        fun startForResult(
            fragment: Fragment?,
            dataType: Int,
            mainTypeCode: String?,
            subTypeCode: String?,
            orderKey: String?,
            orderType: Boolean?
        ) {
            val bundle = Bundle()
            bundle.putInt("stock_type", dataType)
            bundle.putString("main_code", mainTypeCode)
            bundle.putString("sub_code", subTypeCode)
            bundle.putString("order_key", orderKey)
            // orderType must be non-null here; the non-null assertion throws otherwise. The result
            // comes back to the given fragment with request code 1.
            bundle.putBoolean("order_type", orderType!!)
            CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTitleBar(true)
                .setTargetClass(EtfFilterFragment::class.java)
                .startFragmentForResult(fragment, 1)
        }
    }
}
