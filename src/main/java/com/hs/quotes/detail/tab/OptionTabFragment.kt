/*
 * Hosts a tab strip of option-analysis child pages for one instrument, building the tab list from
 * the instrument's dataType and giving each child page a Bundle of lookup arguments. setArguments
 * clones the incoming arguments and parseArgs reads stockBaseInfo and tabSecond from them;
 * onViewCreated then picks the first tab from tabSecond, which is either a tag or a JSON object,
 * or falls back to index 1. For dataType 20005, selectTab holds any selection until
 * resolveComboParent has fetched the parent instrument on the IO dispatcher, then replays it so
 * getFragmentArgs can use the parent's code and dataType. A sticky OptionTab event, a lifecycle
 * callback that gives every attached OptionChainFragment the shared chainHelper, and
 * analytics-source propagation connect the child pages to this host.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.net.API
import com.hs.quotes.common.presistent.QuotesSpKeys
import com.hs.quotes.common.widget.ClickTabLayout
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.DetailOptionChainFragment
import com.hs.quotes.detail.tab.option.GexMainFragment
import com.dordevo.quotes.ext.handleLegacyGestureTouch
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.util.QuoteUtils
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.getColor
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.bus.quote.OptionTab
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.optionchain.OptionChainFragment
import com.draledor.stock.ui.market.optionchain.changed.OptionChangeFragment
import com.draledor.stock.ui.market.optionchain.changed.OptionGuideFragment
import com.draledor.stock.ui.market.optionchain.fragment.OptionPositionFragment
import com.draledor.stock.ui.market.optionchain.fragment.VolatilityFragment
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter
import com.draledor.stock.ui.utils.TextHelper
import events.EventBusHelper
import app.ui.click.SingleClickListener
import gex.stats.GexTracker
import velnora.DataTypeGrayChecker
import common.json.JsonParser
import app.player2.PlaybackCallback
import com.dordevo.quotes.ext.handleLegacyGestureTouch
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OptionTabFragment : ClickTabFragment() {

    companion object{

    }

    /**
     * Set only in parseArgs, with an empty StockBaseInfo when the key is missing; getTabs,
     * getFragmentArgs and selectTab read it, so they need parseArgs to have run first or the
     * lateinit access throws.
     */
    lateinit var stockBaseInfo : StockBaseInfo
    /**
     * 当前选中tab2的tag数据
     */
    private var tabSecond:String?=null
    /**
     * One filter instance handed to every OptionChainFragment child through fragmentCallbacks, so
     * those pages share the same routing state.
     */
    private val chainHelper=OptionChainFilter()
    /**
     * Parent instrument for dataType 20005; stays null until resolveComboParent succeeds, and
     * while it is null selectTab defers every selection.
     */
    private var comboParentInfo: StockBaseInfo? = null
    /**
     * Checked so that a second call while a lookup is active does nothing; cancelled in
     * onDestroyView.
     */
    private var comboParentJob: Job? = null
    /**
     * Cleared in onDestroyView so the fragment keeps no reference into a destroyed view hierarchy.
     */
    private var comboStatusView: LoadingStatusView? = null

    /**
     * Registered recursively in onViewCreated, so an OptionChainFragment nested at any depth under
     * childFragmentManager gets chainHelper at attach time, before its own onCreate runs.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            super.onFragmentAttached(fm, f, context)
            if (f is OptionChainFragment<*>) {
                f.setRouteHelper(chainHelper)
            }
        }

    }

    /**
     * Linear search over tab tags that returns -1 when tabs is null or empty or no tag matches;
     * e.g. with the GEX tab shown the order is 1,0,5,4,2,3, so "4" gives index 3, and without it
     * "4" gives index 2.
     */
    private fun findTabIndex(tabName:String):Int{
        val tabs=tabLayout.tabs

        if(!tabs.isNullOrEmpty()){
            for((index,item) in tabs.withIndex()){
                if(item.tag==tabName){
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Titles come from the resources returned by ResourceUtils.getChineseResources, not from
     * getStringById as the visible labels do; the result is null when the fragment has no context
     * or the tag is unknown, and onTabItemClick then skips the statistics call.
     */
    private fun getTabTitle(tag:String?):String?{
        val resources:Resources?=context?.let {  ResourceUtils.getChineseResources(it)}
        return when(tag){
            "0"->resources?.getString(R.string.qt_option_chain)
            "1"->resources?.getString(R.string.qt_option_chain_guide)
            "2"->resources?.getString(R.string.qt_vol_open_int)
            "3"->resources?.getString(R.string.qt_volatility)
            "4"->resources?.getString(R.string.qt_option_change_title)
            "5"->  resources?.getString(R.string.trade_app_6_1)
            else->return null
        }
    }

    /**
     * 期权组合个股需要请求正股的dataType
     */
    private fun resolveComboParent() {
        // Stops duplicate launches from repeated retry taps or from several deferred selectTab
        // calls arriving while a lookup runs.
        if (comboParentJob?.isActive == true) return
        // viewLifecycleOwner throws when there is no view, so the method returns before touching
        // it.
        if (view == null) return
        comboStatusView = view?.findViewById(R.id.comboParentStatus)
        comboStatusView?.let {
            it.setVisible(true)
        }
        comboStatusView?.loading()
        // Launched in the view lifecycle scope, so the lookup also ends when the view is
        // destroyed.
        comboParentJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val info = withContext(Dispatchers.IO) {
                    // On expiry withTimeout throws TimeoutCancellationException, which the first
                    // catch below turns into the failure state with retry.
                    withTimeout(15_000) {
                        val codes = OptionComposeNewsResolver.optionCodes(stockBaseInfo.stockCode)
                        // With no option codes the relation query is skipped and findParent
                        // receives null relations.
                        val relations = if (codes.isEmpty()) null
                        else convertOf(API.quotesApi().queryOptionRelationParentCode(codes.joinToString(",")))?.filterNotNull()

                        // A parent that is found becomes a StockBaseInfo built from its parentCode
                        // and parentCodeType; no match leaves info null.
                        OptionComposeNewsResolver.findParent(codes, relations)?.let {
                            StockBaseInfo(
                                it.parentCode,
                                it.parentCode,
                                it.parentCodeType!!
                            )
                        }
                    }
                }
                // No parent found is shown as a load failure, and the retry listener set in
                // onViewCreated can start the lookup again.
                if (info == null) {
                    comboStatusView?.failed(toResStr(R.string.tip_load_failed),
                        false, true)
                } else {
                    comboParentInfo = info
                    comboStatusView?.let {
                        it.setVisible(false)
                    }
                    // Replays the selection that selectTab postponed. comboParentInfo is now
                    // non-null, so the call reaches super this time.
                    selectTab(selectedIndex, tabs.getOrNull(selectedIndex)?.tag)
                }
            } catch (_: TimeoutCancellationException) {
                // This catch must come before the CancellationException one, because
                // TimeoutCancellationException is a subclass of it; ordinary cancellation is
                // rethrown so that leaving the scope is not shown as a failure.
                comboStatusView?.failed(toResStr(R.string.tip_load_failed),
                    false, true)
            } catch (e: CancellationException) { throw e }
            catch (_: Exception) {
                // Any other error, such as a failed request or parse, ends in the same failure
                // state.
                comboStatusView?.failed(toResStr(R.string.tip_load_failed),
                    false, true)
            }
        }
    }
    /**
     * Each child page receives a copy of this fragment's arguments plus stock_code, data_type and
     * stock_name for its queries; for US options the parent's code and dataType replace the
     * option's own, and for dataType 20005 the resolved combo parent's values are used.
     */
    override fun getFragmentArgs(position: Int, tag: String?): Bundle {
        var dataType = stockBaseInfo.dataType
        val fullName = stockBaseInfo.stockName ?: ""
        var stockName = fullName
        if (stockName.isBlank()) {
            stockName = "--"
        }
        var stockCode: String?=stockBaseInfo.stockCode

        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            val splits = fullName.split(" ")
            // The first space-separated word of the name, passed through TextHelper.removeEndNum,
            // becomes the code unless parentStockCode overrides it just below.
            if (splits.isNotEmpty() && splits[0].isNotBlank()) {
                stockCode = TextHelper.removeEndNum(splits[0])
            }
            //美股期权需要使用正股的code查数据
            if (stockBaseInfo.parentStockCode != null) {
                stockCode = stockBaseInfo.parentStockCode
            }
            //美股期权需要使用正股的DataType查数据
            if (stockBaseInfo.parentDatatype != 0) {
                // A parentDatatype of 0 counts as unset, and the fixed value 20000 is used in its
                // place.
                dataType = stockBaseInfo.parentDatatype
            } else {
                dataType = 20000
            }
        } else if (dataType == 20005) {
            // selectTab makes sure comboParentInfo is set before super.selectTab runs; if it is
            // still null here, stockCode becomes null and dataType keeps the instrument's own
            // value.
            stockCode = comboParentInfo?.stockCode
            dataType = comboParentInfo?.dataType ?: stockBaseInfo.dataType
        }

        val ret = Bundle()
        // Copying the caller's arguments first lets the puts below overwrite stock_code and the
        // other query keys, while containsKey checks keep caller-supplied OPTION_GUIDE_DIRECTION
        // and option_analytics_from.
        arguments?.let {
            ret.putAll(it)
        }
        //将期权引导中第二层Tab页的信息，转换成获取期权链的方向
        if(tag=="1"&& !ret.containsKey("OPTION_GUIDE_DIRECTION")){
            val direction = arguments?.getString("TAB_SECOND")?.let { input ->
                val json = input.trim()
                if (!json.startsWith("{")) return@let null
                val data = runCatching { JsonParser.parseObject(json) }.getOrNull() ?: return@let null
                val curTab = data.getString("tabType")
                if (curTab != "1") return@let null
                data.getString("guideDirection")
            }
            if(direction=="0"){
                ret.putString("OPTION_GUIDE_DIRECTION","fall")
            }else if(direction=="1"){
                ret.putString("OPTION_GUIDE_DIRECTION","rise")
            }
        }
        if(tag=="0") {
            arguments?.getString("TAB_SECOND")?.let { input ->
                val json = input.trim()
                if (!json.startsWith("{")) return@let
                // A strategyId that is not numeric gives null from toIntOrNull, and a parse
                // exception gives null through runCatching; strategy_id is added only when
                // OptionComboStrategy.isValid accepts the number.
                val strategyId = runCatching {
                    JsonParser.parseObject(json)?.getString("strategyId")?.toIntOrNull()
                }.getOrNull()
                if (strategyId != null && OptionComboStrategy.isValid(strategyId)) {
                    ret.putInt("strategy_id", strategyId)
                }
            }
        }
        ret.putParcelable("option_analytics_stock", stockBaseInfo)

        // The detail-top source is only a default, used when neither the caller nor
        // setAnalyticsSource stored a source.
        if (!ret.containsKey("option_analytics_from")) {
            ret.putInt("option_analytics_from", com.dordevo.quotes.R.string.qt_analytics_source_detail_top)
        }
        ret.putString("stock_code",stockCode)
        ret.putInt("data_type",dataType)
        // The resolved parent's name wins; otherwise the instrument's name is used, or "--" when
        // it is blank.
        ret.putString("stock_name",comboParentInfo?.stockName ?: stockName)
        return ret
    }

    /**
     * Stores the source in this fragment's arguments, so that later getFragmentArgs calls copy it,
     * and pushes it to an existing chain page found by tag "0" or, failing that, to any
     * OptionChainFragment child; with no such page only the stored value changes.
     */
    fun setAnalyticsSource(sourceRes: Int) {
        arguments?.putInt("option_analytics_from", sourceRes)

        val optionChainFragment = getFragment("0") as? OptionChainFragment<*>
            ?: childFragmentManager.fragments.filterIsInstance<OptionChainFragment<*>>().firstOrNull()

        optionChainFragment?.setAnalyticsFrom(sourceRes)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The == true comparison turns a null result from missing arguments into false.
        val showTopQuote = arguments?.getBoolean("OPTION_CHAIN_DETAIL_SHOW_TOP_QUOTE", false) == true
        // When the grandparent is not a PlaybackCallback, the safe cast passes null.
        TopQuoteHelper.notifyTopQuote(showTopQuote, parentFragment?.parentFragment as? PlaybackCallback)
    }

    override fun selectTab(position: Int, tag: String?) {
        // Any tab other than the chain re-applies the stored source, using the detail-top default
        // when none is stored, which also updates an existing chain page.
        if (tag != "0") {
            setAnalyticsSource(arguments?.getInt("option_analytics_from", com.dordevo.quotes.R.string.qt_analytics_source_detail_top) ?: com.dordevo.quotes.R.string.qt_analytics_source_detail_top)
        }
        // 组合期权需先解析出正股后再切换
        if(stockBaseInfo.dataType == 20005 && comboParentInfo == null) {
            // The index is stored so that the replay in resolveComboParent selects the same tab;
            // super.selectTab is not reached until the parent is known.
            selectedIndex = position
            resolveComboParent()
            return
        }
        super.selectTab(position, tag)
        // Opening the GEX tab hides its red dot and stores qo_gex_point as false, which makes
        // isGexEnabled return false for later views.
        if (tag == "5") {
            getRedPointView("5")?.let { it.setVisible(false) }
            QuotesSpKeys.put("qo_gex_point", false)
        }
    }

    override fun getLayoutRes(): Int = R.layout.qt_detail_fragment_option_tab

    /**
     * The guide ("1") and chain ("0") tabs always come first, and US option compose types get only
     * these two; the others follow in the order GEX ("5", only if the gray check accepts the own
     * or the parent dataType), change ("4"), position ("2") and volatility ("3"). As a result, the
     * default index 1 used in onViewCreated is the chain tab.
     */
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
            val ret = ArrayList<ClickTabLayout.TabItem2>()
            ret.add(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_option_chain_guide),
                    "1",
                    OptionGuideFragment::class.java
                )
            )
            ret.add(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_option_chain),
                    "0",
                    DetailOptionChainFragment::class.java
                )
            )
            if (MarketTypeChecker.isUsOptionCompose(stockBaseInfo.dataType.toString())) {
                return ret
            }


            if (DataTypeGrayChecker.shouldShowForDataType(stockBaseInfo.dataType.toString())
                || DataTypeGrayChecker.shouldShowForDataType(stockBaseInfo.parentDatatype.toString())
            ) {
                ret.add(
                    ClickTabLayout.TabItem2(
                        toResStr(R.string.trade_app_6_1),
                        "5",
                        GexMainFragment::class.java
                    )
                )
            }
            ret.add(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_option_change_title),
                    "4",
                    OptionChangeFragment::class.java
                )
            )
            ret.add(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_vol_open_int),
                    "2",
                    OptionPositionFragment::class.java
                )
            )
            ret.add(
                ClickTabLayout.TabItem2(
                    ResourceUtils.getStringById(R.string.qt_volatility),
                    "3",
                    VolatilityFragment::class.java
                )
            )

            return ret
        }

    /**
     * The red dot is shown only while qo_gex_point is not yet false (it defaults to true) and the
     * current day is before a fixed cutoff day.
     */
    private fun isGexEnabled(): Boolean {
        if (!QuotesSpKeys.getBoolean("qo_gex_point", true)) {
            return false
        }
        val nowDate = DateUtil2.parseDateSafe(DateUtil2.formatNow("yyyyMMdd"), "yyyyMMdd")
        val targetDate = DateUtil2.parseDateSafe("20251130", "yyyyMMdd")
        return DateUtil2.isBefore(nowDate, targetDate)
    }

    /**
     * A source in the parent's arguments is stored at attach time, before any child page exists,
     * so getFragmentArgs later copies it to the pages.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment?.arguments?.let { args ->
            if (args.containsKey("option_analytics_from")) {
                setAnalyticsSource(args.getInt("option_analytics_from"))
            }
        }
    }

    /**
     * Cancels the combo lookup and drops the view reference before super; unregistering here
     * matches the registration in onViewCreated, so a recreated view does not register the
     * callbacks twice.
     */
    override fun onDestroyView() {
        comboParentJob?.cancel()
        comboStatusView = null
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        EventBusHelper.unregister(this)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retry taps on the failure state run the lookup again; taps during an active lookup are
        // ignored by the job guard.
        comboStatusView = view.findViewById(R.id.comboParentStatus)
        comboStatusView?.setOnLoadingFailedListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                resolveComboParent()
            }
        })
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        tabLayout.autoShowTab = true

        HSKLog.d("OptionTabFragment", "onViewCreated selectTab: $tabSecond")
        // Example: tabSecond "3" matches a tag directly; '{"tabType":"1"}' matches no tag, so it
        // is parsed and tag "1" is selected; an unmatched tabType selects nothing here; with no
        // tabSecond, index 1 (the chain tab) is selected.
        if(tabSecond!=null){
            //tabSecond 可能直接是tab的tag，也可能是带tabType的json
            var index=findTabIndex(tabSecond!!)
            if(index!=-1){
                tabLayout.selectTab(index)
            }else{
//根据子命令参数跳转
                val tabArgs=JsonParser.parseObject(tabSecond)
                //跳转到对应的tab
                tabArgs?.let { argsObj->
                    argsObj.getString("tabType")?.let{tabCode->
                        if(tabCode.isNotBlank()) {
                            index = findTabIndex(tabCode)
                            if (index != -1) {
                                tabLayout.selectTab(index)
                            }
                        }
                    }
                }
            }
        }else {
            tabLayout.selectTab(1)
        }

        // Registering sticky subscribers delivers the latest sticky OptionTab right away, and the
        // tab picked from that event overrides the one chosen above.
        EventBusHelper.register(this)
        if(QuoteUtils.shouldDisallowIntercept(arguments)) {
            tabLayout.setInterceptListener{ev ->
                handleInterceptEvent(ev)
            }
        }

        // Only turns the dot on; if the GEX tab is absent, getRedPointView("5") is null and
        // nothing happens.
        if (isGexEnabled()) {
            getRedPointView("5")?.let { it.setVisible(true) }
        }

        // Clicks only report statistics here, and tag "5" also reports a GEX chart page view.
        tabLayout.setOnItemClickListener { position, curTabTag -> onTabItemClick(position, curTabTag) }
    }

    private fun onTabItemClick(position: Int, tag: String?) {
        val title: String? = getTabTitle(tag)
        title?.let {
            DetailEventStatistics.optionMenuClick(it)
        }
        if (tag == "5") {
            GexTracker.reportChartPageview(stockBaseInfo.stockName, "个股详情页")
        }
    }
    private fun handleInterceptEvent(ev: MotionEvent?){
        handleLegacyGestureTouch(ev)
    }
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing stock_base_info yields an empty StockBaseInfo, so the lateinit field is always
        // set once this method runs.
        stockBaseInfo = args.getParcelable<StockBaseInfo>("stock_base_info")?:StockBaseInfo()
        tabSecond=args.getString("TAB_SECOND")
        return super.parseArgs(context, args)
    }

    override fun setArguments(args: Bundle?) {
        // Null arguments never reach super.setArguments; otherwise the clone is stored, with
        // stock_base_info copied into it again explicitly.
        var bundle = args?.clone() as? Bundle
        if (bundle != null) {
            bundle.putParcelable("stock_base_info", args?.getParcelable("stock_base_info"))
            super.setArguments(bundle)
        }
    }

    /**
     * Selection is posted to tabLayout so that it runs on a later main-thread pass, and the sticky
     * event is removed so that later registrations do not replay it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun setOptionTab(event: OptionTab) {
        tabLayout.post { selectTabForEvent(event) }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Selects every tab whose tag equals event.tab; no match selects nothing.
     */
    private fun selectTabForEvent(event: OptionTab) {
        tabs.forEachIndexed { index, tabItem2 ->
            if (tabItem2.tag == event.tab) {
                tabLayout.selectTab(index)
            }
        }
    }
}
