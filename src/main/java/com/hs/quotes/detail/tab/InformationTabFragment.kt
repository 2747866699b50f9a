/*
 * Shows a stock's information tabs (news, notices, reports and, if whitelisted, a schedule) and an
 * AI summary entry above them. When dataType is 20005 the fragment first finds a parent stock from
 * option codes with an IO request under a timeout. It keeps the result in resolvedStockInfo, which
 * then replaces the original stock info for child tabs and the AI summary. Until that succeeds,
 * tab selection only records the index. Remind flags from the activity-scoped DetailGlobalVM drive
 * red-dot badges. Those flags are cleared and posted back through clickRemind when the matching
 * tab is opened.
 */
package com.hs.quotes.detail.tab

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.api.market.ApiLocator
import app.api2.WhiteListManager
import app.log.Logger
import app.ui.click.SingleClickListener
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.net.API
import com.hs.quotes.common.viewmodel.NewsVM
import com.hs.quotes.common.widget.ClickTabLayout.TabItem2
import com.hs.quotes.detail.R
import com.hs.quotes.detail.util.DetailUtil
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.toResStr
import com.draledor.controls.LoadingStatusView
import com.draledor.stock.bean.market.NewRemaindBean
import com.draledor.stock.bean.quotation.AIDetailBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockDao
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.market.fragment.consult.NewsFragment
import com.draledor.stock.ui.market.fragment.consult.NoticeFragment
import com.draledor.stock.ui.market.fragment.consult.ReportFragment
import com.draledor.stock.ui.market.fragment.consult.schedule.CorporateScheduleListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import router.ProviderHub
import java.util.concurrent.CancellationException

@Suppress("UNCHECKED_CAST")
class InformationTabFragment : ClickTabFragment() {

    /**
     * Set to true in onViewCreated after super has run; selectTab calls arriving before that
     * switch tabs but skip tracking and badge clearing.
     */
    private var viewReady = false

    private val tabNames: MutableList<String> = mutableListOf()
    /**
     * Set in parseArgs and falls back to an empty StockBaseInfo when the argument is missing. Tab
     * choice and tracking keep using this original stock even after a parent is resolved.
     */
    private lateinit var stockBaseInfo: StockBaseInfo

    private var detailViewModel: DetailGlobalVM? = null
    private var newsViewModel: NewsVM? = null
    private var secondTabTag: String? = null

    /**
     * Non-null only after loadComboNews found a parent. It then takes precedence over
     * stockBaseInfo for the AI summary and the arguments passed to child tabs.
     */
    private var resolvedStockInfo: StockBaseInfo? = null
    private var loadingStatusView: LoadingStatusView? = null
    /**
     * Kept so a retry click from the failure view cannot start a second lookup while one is still
     * active.
     */
    private var comboNewsJob: Job? = null

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info") ?: StockBaseInfo()
        secondTabTag = args.getString("TAB_SECOND")
        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }
    private var remindInfo: NewRemaindBean? = null
    override fun getLayoutRes(): Int = R.layout.information_fragment_click_tab

    /**
     * Only the reference is dropped; the lookup coroutine runs in viewLifecycleOwner's scope, and
     * every use of this view goes through a null-safe call.
     */
    override fun onDestroyView() {
        loadingStatusView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingStatusView = view.findViewById(R.id.comboNewsStatus)
        // The failure view's retry click reruns the whole parent lookup.
        loadingStatusView?.setOnLoadingFailedListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) = loadComboNews()
        })
        viewReady = true
        initViewModels()
        //如果只有一个tab，隐藏tabview
        if (tabs.size == 1) {
            tabLayout.setVisible(false)
        }
        val secondTab = secondTabTag
        if (secondTab != null) {
            // The tag is a tab index as text, e.g. "2" selects the third tab only when at least
            // three tabs exist; only the upper bound is checked.
            val currentTag: Int = StringParsers.parseInt(secondTab)
            if (currentTag < tabs.size) {
                tabLayout.selectTab(currentTag)
            }
        }
        // For this type the AI summary must wait for the parent lookup, so loadComboNews requests
        // it after success.
        if (stockBaseInfo.dataType == 20005) {
            loadComboNews()
        } else {
            loadAiDetail(view)
        }
    }


    private fun loadAiDetail(view: View) {
        // Uses the resolved parent when there is one; AiDetailCallback shows or hides the ai_agent
        // block from the answer.
        val target = resolvedStockInfo ?: stockBaseInfo
        ApiLocator.getMarketDataApi().getAiSummary(target.stockName, target.stockCode, target.dataType.toString())
            .subscribe(AiDetailCallback(this, view))
    }


    /**
     * Tags "0" to "3" name each tab no matter where it sits; selectTab, updateTabBadge and
     * getFragmentArgs key on them because positions shift when tabs are left out. E.g. a stock
     * type that fails isMainQuoteType gets news at position 0 and reports at position 1, still
     * tagged "2".
     */
    override fun getTabs(): List<TabItem2> {
        val tabs = mutableListOf<TabItem2>()

        val newTitle = ResourceUtils.getStringById(R.string.news)
        val newsFragment = NewsFragment::class.java
        val newTabItem = TabItem2(newTitle, "0", newsFragment)

        tabs.add(newTabItem)

        if (DetailUtil.isMainQuoteType(stockBaseInfo.dataType)) {
            val title = ResourceUtils.getStringById(R.string.notice)
            val fragmentClz = NoticeFragment::class.java
            val tabItem2 = TabItem2(title, "1", fragmentClz)

            tabs.add(tabItem2)
        }

        if (DetailUtil.isStockType(stockBaseInfo.dataType)) {
            val ts = ResourceUtils.getStringById(R.string.report)
            val tabFragm = ReportFragment::class.java

            val tabItem = TabItem2(ts, "2", tabFragm)
            tabs.add(tabItem)
        }

        if (canShowSchedule(stockBaseInfo.dataType)) {
            val title = ResourceUtils.getStringById(R.string.qt_schedule)
            val fragment = CorporateScheduleListFragment::class.java
            val scheduleTabItem = TabItem2(title, "3", fragment)
            tabs.add(scheduleTabItem)
        }

        return tabs
    }

    /**
     * Checked synchronously each time tabs are built: the schedule tab needs the BIZ_TYPE_46
     * whitelist and dataType 10000 or 20000.
     */
    private fun canShowSchedule(datatype: Int): Boolean {
        //有权限 才能显示
        return if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_46)) {
            (datatype == 10000
                    || datatype == 20000)
        } else {
            return false
        }
    }

    private fun initViewModels() {
        // Scoped to the activity, so remind state is shared with the rest of the detail screen;
        // the observer stops with this view's lifecycle.
        detailViewModel = ViewModelProvider(activity).get(DetailGlobalVM::class.java)
        newsViewModel = ViewModelProvider(activity).get(NewsVM::class.java)
        val remindBean = detailViewModel!!.remindBean
        remindBean.observe(viewLifecycleOwner) { it -> applyRemindBean(it) }
    }

    private fun loadComboNews() {
        if (comboNewsJob?.isActive == true) return
        loadingStatusView?.setVisible(true)
        loadingStatusView?.loading()
        comboNewsJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // An empty option list skips the network call, leaving relations null for
                // findParent to judge.
                val options = OptionComposeNewsResolver.optionCodes(stockBaseInfo.stockCode)
                Logger.debug("ComboNewsDiag", "resolve options=$options")
                val resolvedTarget = withContext(Dispatchers.IO) {
                    // After 15000 ms this throws TimeoutCancellationException, caught below to
                    // show the failure view.
                    withTimeout(15000L) {
                        val relations = options
                            .takeIf { it.isNotEmpty() }
                            ?.let {
                                convertOf(API.quotesApi().queryOptionRelationParentCode(it.joinToString(",")))
                            }
                        val parent = OptionComposeNewsResolver.findParent(options, relations?.filterNotNull())
                        Logger.debug("ComboNewsDiag", "relations=$relations, confirmed=$parent")
                        parent?.let {
                            val rawStock = StockDao.findByCode(it.parentCode)
                            // The name comes from the local stock table and falls back to the
                            // parent code; a null parentCodeType throws here and ends in the
                            // generic failure branch.
                            StockBaseInfo(
                                rawStock?.stockName ?: it.parentCode,
                                it.parentCode,
                                it.parentCodeType!!,
                            )
                        }
                    }
                }
                // No matching parent means failure with retry offered; nothing is stored, so tab
                // selection stays on hold.
                if (resolvedTarget == null) {
                    loadingStatusView?.failed(R.string.tip_load_failed.toResStr(), false, true)
                    return@launch
                }
                resolvedStockInfo = resolvedTarget
                loadingStatusView?.setVisible(false)
                // Replays the index that selectTab recorded while unresolved; the call now gets
                // through, and getFragmentArgs hands the parent to the tab.
                selectTab(selectedIndex, "0")
                // The view may be gone by now, so the AI summary is only requested while it
                // exists.
                view?.let(::loadAiDetail)
                Logger.debug("ComboNewsDiag", "news target=${resolvedTarget.stockCode}, type=${resolvedTarget.dataType}")
            } catch (_: TimeoutCancellationException) {
                loadingStatusView?.failed(R.string.tip_load_failed.toResStr(), false, true)
                Logger.debug("ComboNewsDiag", "relation request timed out")
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                loadingStatusView?.failed(R.string.tip_load_failed.toResStr(), false, true)
                Logger.debug("ComboNewsDiag", "relation request failed: ${exception::class.java.simpleName}")
            }
        }
    }

    override fun selectTab(position: Int, tag: String?) {
        // While the parent is unknown no tab fragment is created; the position is kept for
        // loadComboNews to replay.
        if (stockBaseInfo.dataType == 20005 && resolvedStockInfo == null) {
            selectedIndex = position
            return
        }
        super.selectTab(position, tag)
        if (!viewReady) return
        when (tag) {
            "0" -> {
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资讯位", "新闻")
                StockDetailTracker.reportNewsTabClick("新闻", stockBaseInfo.stockName, stockBaseInfo.stockCode)
            }
            "1" -> {
                if (remindInfo != null) {
                    // Clears the notice flag once, hides its dot and posts the changed bean so
                    // other observers of clickRemind see it read.
                    if (remindInfo!!.notice == 1) {
                        remindInfo!!.notice = 0
                        getRedPointView(tag)?.visibility = View.GONE // 去掉红点
                        detailViewModel!!.clickRemind.value = remindInfo
                    }
                }
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资讯位", "公告")
                StockDetailTracker.reportNewsTabClick("公告", stockBaseInfo.stockName, stockBaseInfo.stockCode)
            }
            "2" -> {
                if (remindInfo != null) {
                    // Same handling as notices, for the report flag.
                    if (remindInfo!!.report == 1) {
                        remindInfo!!.report = 0
                        getRedPointView(tag)?.visibility = View.GONE // 去掉红点
                        detailViewModel!!.clickRemind.value = remindInfo
                    }
                }
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资讯位", "研报")
                StockDetailTracker.reportNewsTabClick("研报", stockBaseInfo.stockName, stockBaseInfo.stockCode)
            }
            "3" -> {
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资讯位", "大事")
            }
        }
    }

    private fun applyRemindBean(bean: NewRemaindBean?) {
        // A null bean is ignored, so the last remindInfo stays. Notice and report flags get
        // badges, while the news flag is cleared and posted at once with no badge.
        bean?.let {
            remindInfo = it
            if (it.notice == 1) {
                updateTabBadge("1")
            }
            if (it.report == 1) {
                updateTabBadge("2")
            }
            remindInfo?.let { info ->
                if (info.news == 1) {
                    info.news = 0
                    detailViewModel!!.clickRemind.value = remindInfo
                }
            }
        }
    }

    /**
     * The dot is shown only when getFragment has no fragment for the tag; a tab that already has a
     * fragment gets no dot.
     */
    private fun updateTabBadge(tabTag: String) {
        val redPoint = getRedPointView(tabTag)
        val fragment = getFragment(tabTag)

        if ((fragment == null)) {
            redPoint?.visibility = View.VISIBLE
        } else {
            redPoint?.visibility = View.GONE
        }
    }

    override fun getFragmentArgs(position: Int, tag: String?): Bundle? {
        // Starts from this fragment's own arguments, so child tabs get stock_base_info and
        // TAB_SECOND as passed in unless a resolved parent overrides the stock.
        val args = Bundle()
        arguments?.let { args.putAll(it) }

        resolvedStockInfo?.let {
            args.putParcelable("stock_base_info", it)
        }

        // Only the schedule tab gets show_filter; ptr_enable is set for every tab.
        if (tag == "3") {
            args.putBoolean("show_filter", true);
        }
        args.putBoolean("ptr_enable", true)
        return args
    }

    override fun setArguments(args: Bundle?) {
        // Always stores a fresh copy, so arguments are non-null even for a null input, and keys
        // added later to the caller's bundle are not seen here.
        val bundle = Bundle()
        args?.let { bundle.putAll(it) }
        super.setArguments(bundle)
    }

    /**
     * Captures the view from when the request was made; all lookups use findViewById on it.
     */
    private inner class AiDetailCallback(
        private val fragment: InformationTabFragment,
        private val view: View
    ) : ValueObserver<AIDetailBean>() {
        override fun onResult(data: AIDetailBean) {
            // A null exist is treated like false and hides the entry.
            if (data.exist != true) {
                view.findViewById<View>(R.id.ai_agent).visibility = View.GONE
                return
            }
            view.findViewById<View>(R.id.ai_agent).visibility = View.VISIBLE
            // Each click first tracks the stock code and name, then hands redirectType and
            // redirectValue to ProviderHub with the application context.
            view.findViewById<View>(R.id.title_item).setOnClickListener { v ->
                SensorsTracker.trackEventWithProps(
                    "Stock_News_AIClick", "AI个股资讯总结入口点击",
                    mapOf(
                        "stock_code" to fragment.stockBaseInfo.stockCode,
                        "stock_name" to fragment.stockBaseInfo.stockName
                    )
                )
                ProviderHub.dispatchRedirect(AppGlobals.getContext(), data.redirectType, data.redirectValue)
            }
            val exist = data.exist

        }

        /**
         * Any failed request hides the AI entry after the base handling runs.
         */
        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            view.findViewById<View>(R.id.ai_agent).visibility = View.GONE
        }
    }

    companion object
}
