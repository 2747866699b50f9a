/*
 * Shows a stock detail page's quote header, note-driven title and bottom bar from view-model data,
 * building on DetailBottomFragment's state (stockCode, dataType, tittle, bottomBeans, globalVM,
 * fragmentVM). Each time the page becomes visible it queries the stock's notes and resumes the
 * activity-shared BasicVM. On the first visit it also loads the header, but only if the arguments
 * ask for it. A notes result updates the title, the alias stored in the detail-list arguments and
 * the watchlist, and the notes icon in the bottom menu. observeVMData routes basic, first, cached
 * and pushed quotes to the header by dataType, and rebuilds the bottom bar whenever any of its
 * three flags changes.
 */
package com.hs.quotes.detail.main

import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.R
import com.hs.quotes.detail.basic.BasicVM
import com.dordevo.quotes.ui.detail.basic.ComboQuoteFields
import com.dordevo.quotes.ui.detail.util.getDetailList
import com.dordevo.router.impl.NotesCallback
import com.dordevo.stock.core.WatchList
import com.draledor.common.tools.CollectionUtils2
import com.draledor.stock.bean.market.hq.NewStockDateBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.LoginStateUtil
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import router.ProviderHub

@Instrumented
abstract class DetailDataFragment : DetailBottomFragment() {


    /**
     * Scoped to the activity, so this fragment shares one BasicVM instance with every other
     * fragment in the same activity; it is resolved lazily on the first read of basicVM.
     */
    private val basicVMLazy = activityViewModels<BasicVM>()
    private val basicVM: BasicVM
        get() {
            return basicVMLazy.value
        }

    /**
     * When the page is hidden, calls refreshWithPush and then saveCache on the shared view model,
     * in that order.
     */
    @Override
    override fun onInvisible2() {
        super.onInvisible2()
        basicVM.refreshWithPush()
        basicVM.saveCache()
    }

    @Override
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // Notes are re-queried on every visibility, not just the first, so edits made elsewhere
        // show up when the user returns.
        queryStockNotes()
        if (isFirstVisible) {
            // Missing arguments or a missing key both count as false, so in those cases the header
            // is not initialised or loaded here.
            val args = arguments
            if (args != null) {
                val showHeader = args.getBoolean(
                    "OPTION_CHAIN_DETAIL_SHOW_TOP_QUOTE",
                    false
                )
                if (showHeader) {
                    basicVM.run {
                        init(
                            this@DetailDataFragment.stockCode,
                            this@DetailDataFragment.stockName,
                            this@DetailDataFragment.dataType
                        )
                        loadData()
                    }
                }
            }

        }
        // Runs on every visibility. On a first visit with the header flag set, it runs after init
        // and loadData.
        basicVM.onResume(isFirstVisible)
        // The numeric dataType is turned into a string because the checker takes text.
        if (MarketTypeChecker.isUsOption("$dataType")) {
            OptionTradeSessionUtil.triggerOptionPageWillAppear()
        }
    }

    /**
     * When there is no login token the callback never runs, so the title, alias and icon keep
     * their current state.
     */
    protected open fun queryStockNotes() {
        if (LoginStateUtil.isTokenEmpty()) {
            return
        }

        // With no notes provider the safe call does nothing. The callbacks reach the UI only
        // through the activity, so UI work is dropped once the fragment is detached.
        ProviderHub.getNotesProvider()?.queryNotes(
            stockCode, "$dataType",
            object : NotesCallback {
                // On failure the notes text is cleared, the alias is removed from both the
                // arguments and the watchlist, and the plain title is restored.
                override fun failed() {
                    notesRemark = ""
                    notesDes = ""
                    setHasNotes(false)
                    updateStockAlias(null)
                    activity?.runOnUiThread {
                        showDefaultTitle()
                    }
                }

                override fun success(remark: String, des: String) {
                    this@DetailDataFragment.notesRemark = remark
                    this@DetailDataFragment.notesDes = des
                    // A note counts if either field is non-empty. For example, remark "" with des
                    // "x" gives true, and the title then shows the stock name with the notes icon.
                    setHasNotes(
                        !TextUtils.isEmpty(this@DetailDataFragment.notesRemark) ||
                                !TextUtils.isEmpty(this@DetailDataFragment.notesDes)
                    )
                    if (hasNotes()) {
                        postToUi { showNotesTitle() }
                        updateStockAlias(
                            StockAliasBean().also {
                                it.remark = this@DetailDataFragment.notesRemark
                                it.stockDesc = this@DetailDataFragment.notesDes
                            }
                        )
                    } else {
                        postToUi { showStockNameTitle() }
                        updateStockAlias(null)
                    }

                    // Only the first bean tagged 13 has its icon swapped, because the loop breaks
                    // after it.
                    if (!CollectionUtils2.isEmptyCollection(bottomBeans)) {
                        val size = bottomBeans!!.size
                        for (i in 0 until size) {
                            val bean = bottomBeans!![i]
                            // Tag 13 is the notes entry of the bottom menu
                            if (bean.tag == 13) {
                                bean.resID =
                                    if (hasNotes()) R.drawable.icon_qt_notes_s else R.drawable.icon_qt_notes
                                break
                            }
                        }
                    }

                    // Queued after the icon swap so the refreshed layout picks up the new resID.
                    postToUi { refreshNotesLayout() }
                }
            })
    }

    /**
     * Writes the alias into every detail-list entry in the arguments whose stockCode and dataType
     * both match. Null is stored as an empty string; otherwise the bean is stored as FastJson
     * text. The watchlist is then updated only if searchFragment is present.
     */
    private fun updateStockAlias(stockAlias: StockAliasBean?) {
        //详情页
        arguments?.let {
            val codeList = it.getDetailList()
            if (!codeList.isNullOrEmpty()) {
                for (codeBean in codeList) {
                    if (TextUtils.equals(
                            this.stockCode,
                            codeBean.stockCode
                        ) && this.dataType == codeBean.dataType
                    ) {
                        if (stockAlias == null) {
                            codeBean.stockAlias = ""
                        } else {
                            codeBean.stockAlias = FastJsonInstrumentation.toJSONString(stockAlias)
                        }
                    }
                }
            }

        }
        //自选列表
        this.searchFragment?.let {
            WatchList.updateStockNotes(
                it.watchlistFragment, this.stockCode,
                this.dataType, stockAlias
            )
        }
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private fun postToUi(runnable: Runnable) {
        activity?.runOnUiThread(runnable)
    }

    /**
     * Unlike the other title helpers, this one returns early when tittle is null.
     */
    private fun showDefaultTitle() {
        if (tittle == null) {
            return
        }
        this@DetailDataFragment.tittle.setName(this@DetailDataFragment.stockName)
        this@DetailDataFragment.tittle.removeNotesIcon()
    }

    /**
     * The remark is shown as the title when present; otherwise the stock name is used, while the
     * notes icon is still added.
     */
    private fun showNotesTitle() {
        this@DetailDataFragment.tittle.addIcon(R.drawable.icon_qt_stock_notes)
        if (!TextUtils.isEmpty(this@DetailDataFragment.notesRemark)) {
            this@DetailDataFragment.tittle.setName(this@DetailDataFragment.notesRemark)
        } else {
            this@DetailDataFragment.tittle.setName(this@DetailDataFragment.stockName)
        }
    }

    private fun showStockNameTitle() {
        this@DetailDataFragment.tittle.setName(this@DetailDataFragment.stockName)
        this@DetailDataFragment.tittle.removeNotesIcon()
    }

    private fun refreshNotesLayout() {
        this@DetailDataFragment.updateNotesIcon()
    }


    @Override
    override fun observeVMData() {
        super.observeVMData()
        // Only dataType 20005 is handled here. A null value sets the global last price to "" and
        // passes null fields to ComboQuoteFields.
        basicVM.basicData.observe(viewLifecycleOwner) {
            if (dataType == 20005) {
                globalVM.setLastPrice(it?.lastPrice ?: "")
                updateQuote(
                    ComboQuoteFields.price(it?.lastPrice),
                    ComboQuoteFields.change(it?.highAndLow),
                    ComboQuoteFields.percent(it?.highAndLowLimited)
                )
            }
        }

        // Three collectors feed the header while the fragment is at least STARTED: first and
        // cached quotes call succeedHeader, and pushed quotes call refreshHeader. All three skip
        // 20005, which uses basicData above instead.
        basicVM.apply {
            basicVM.run {
                ScopeConfig.launchRepeatOnLifecycle(
                    this@DetailDataFragment, Lifecycle.State.STARTED
                ) {
                    this@DetailDataFragment.let { it ->
                        firstData.collect(object : FlowCollector<StockBasicQuoteBean> {
                            @Override
                            override suspend fun emit(value: StockBasicQuoteBean) {
                                if (it.dataType != 20005) {
                                    it.succeedHeader(value)
                                }
                            }

                        })
                    }
                }

                ScopeConfig.launchRepeatOnLifecycle(
                    this@DetailDataFragment, Lifecycle.State.STARTED
                ) {
                    this@DetailDataFragment.let { it ->
                        cacheData.filterNotNull().collect(object : FlowCollector<StockBasicQuoteBean> {
                            @Override
                            override suspend fun emit(value: StockBasicQuoteBean) {
                                if (it.dataType != 20005) {
                                    it.succeedHeader(value)
                                }
                            }
                        })
                    }
                }

                ScopeConfig.launchRepeatOnLifecycle(
                    this@DetailDataFragment, Lifecycle.State.STARTED
                ) {
                    this@DetailDataFragment.let { it ->
                        pushData.collect(object : FlowCollector<StockBasicQuoteBean> {
                            @Override
                            override suspend fun emit(value: StockBasicQuoteBean) {
                                if (it.dataType != 20005) {
                                    it.refreshHeader(value)
                                }
                            }
                        })
                    }
                }

            }
        }

        ScopeConfig.launchRepeatOnLifecycle(
            this, Lifecycle.State.STARTED
        ) {
            globalVM.newStockBean.collect(object : FlowCollector<NewStockDateBean?> {
                @Override
                override suspend fun emit(value: NewStockDateBean?) {
                    // A null value leaves the last status in place.
                    value?.let { setIpoTransaction(it) }
                }
            })
        }

        // This observer and the two below run the same recompute. Each reads all three current
        // values instead of only the emitted one, so a change to any flag reapplies the full
        // bottom state. Unset values default to false, and setOptionAndTurbo always runs before
        // setBottomDynamic.
        fragmentVM.enterpriseVisible.observe(viewLifecycleOwner) {
            val opt = fragmentVM.bottomOption.value ?: false
            val turb = fragmentVM.bottomTurbo.value ?: false
            setOptionAndTurbo(opt, turb)
            val enterprise =
                fragmentVM.enterpriseVisible.value ?: false
            setBottomDynamic(enterprise)
        }

        fragmentVM.remindCodeBean.observe(viewLifecycleOwner) {
            setRemind(it!!)
        }

        fragmentVM.bottomOption.observe(viewLifecycleOwner) {
            val opt = fragmentVM.bottomOption.value ?: false
            val turb = fragmentVM.bottomTurbo.value ?: false
            setOptionAndTurbo(opt, turb)
            val enterprise =
                fragmentVM.enterpriseVisible.value ?: false
            setBottomDynamic(enterprise)
        }

        fragmentVM.bottomTurbo.observe(viewLifecycleOwner) {
            val opt = fragmentVM.bottomOption.value ?: false
            val turb = fragmentVM.bottomTurbo.value ?: false
            setOptionAndTurbo(opt, turb)
            val enterprise =
                fragmentVM.enterpriseVisible.value ?: false
            setBottomDynamic(enterprise)
        }
    }

}
