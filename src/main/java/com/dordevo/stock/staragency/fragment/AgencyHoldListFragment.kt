/*
 * Shows one investor's holdings as a horizontally scrolling table. It runs either as a compact
 * preview of up to 10 rows with a "view more" link, or as a full paged list with hold-type tabs,
 * chosen by needLoadMore. parseArgs and the header radio groups set marketType and holdType. Each
 * onRefresh then calls createHsObservable, which sends those values with the paging and sort
 * state. Realtime quote notifications and market changes push the market into the cached item
 * builder before refreshing. The share callbacks read the current radio selections and the first
 * eight adapter rows.
 */
package com.dordevo.stock.staragency.fragment

import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import hr.ResultCallback
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.api.API
import com.dordevo.stock.staragency.bean.AgencyHoldBean
import com.dordevo.stock.staragency.bean.AgencyHoldShareBean
import com.dordevo.stock.staragency.util.AgencySensorManager
import com.dordevo.stock.staragency.viewmodel.MarketsBean
import com.dordevo.widget.manager.FontManager
import com.draledor.common.config.QuotesConfig
import com.draledor.common.domain.Rs
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.permission.monitorUSRealTime
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import router.ProviderHub

open class AgencyHoldListFragment : HorizontalScrollBaseFragment<List<AgencyHoldBean>, AgencyHoldBean>(), AgencyHoldDetailFragment.OnHoldTypeChangedListener, OnShareListener {
    private var investorId: String? = null
    /**
     * True for the full paged list with hold-type tabs; false for the preview, which fixes the
     * page size at 10 and shows per-row change messages.
     */
    private var needLoadMore: Boolean = false
    /**
     * Index of the checked hold-type tab (0 all, 1 increase, 2 decrease, 3 building, 4 closed),
     * because the tab ids equal their indices; it is sent to the API and reported as the share
     * count.
     */
    private var holdType: Int = 0
    /**
     * Cached by createItemBuilder so later market or change-type updates can be pushed into the
     * rows without rebuilding the builder.
     */
    private var itemBuilder: AgencyHoldItemBuilder? = null
    private var investorName: String? = null
    /**
     * Either "HK" or "US"; the default is replaced in parseArgs and then by header radio checks.
     */
    private var marketType: String? = "HK"
    private var markets: MarketsBean? = null

    private var holdRadioGroup: RadioGroup? = null
    private var marketRadioGroup: RadioGroup? = null


    /**
     * Called from the detail fragment's listener; it sets the market and reloads but does not move
     * the market radio selection.
     */
    override fun onTypeChanged(marketType: String) {
        this.marketType = marketType
        onRefresh()
    }


    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_agency_hold
    }

    /**
     * In preview mode the requested limit is ignored, so a request with limit 20 still asks for 10
     * rows; sort order and key come from the base fragment's current state.
     */
    override fun createHsObservable(offset: Int, limit: Int): MainThreadObservable<Rs<List<AgencyHoldBean>>> {
        return API.finToolsApi().queryAgencyHoldPosition(
                investorId,
                marketType,
                holdType,
                offset,
                if (needLoadMore) limit else 10,
                getOrderType(),
                orderKey
        )
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        investorId = args.getString(KEY_INVESTOR_ID)
        needLoadMore = args.getBoolean(KEY_NEED_LOAD_MORE)
        investorName = args.getString(KEY_INVESTOR_NAME)
        holdType = args.getInt(KEY_HOLD_TYPE, 0)
        markets = args.getParcelable(KEY_MARKET_NUM)
        // A null markets bean counts as zero HK entries, so the list starts on US unless a
        // positive HK count is known.
        marketType = if ((markets?.hkListSize ?: 0) == 0) "US" else "HK"
        FontManager.changeAllQuoteFragment(this)

        return super.parseArgs(context, args)
    }

    /**
     * Returns a title only in full mode, made of the market name plus the checked tab's text;
     * checked id 0 (the "all" tab, or a missing group) uses the hold-cabin string instead.
     */
    override fun getShareTitle(): CharSequence? {
        return if (needLoadMore) buildString {
            when (marketRadioGroup?.checkedRadioButtonId) {
                R.id.radio_hk -> append(getString(R.string.qt_stock_hk))
                else -> append(getString(R.string.qt_stock_us))
            }
            val checkedId = holdRadioGroup?.checkedRadioButtonId ?: 0
            if (checkedId == 0) {
                append(getString(R.string.qt_ark_hold_cabin))
            } else {
                append(holdRadioGroup?.findViewById<RadioButton>(checkedId)?.text)
            }
        } else {
            null
        }
    }

    override fun getShareSubtitle(): CharSequence? {
        // RadioGroup reports -1 when nothing is checked; the same value is used when the group is
        // not created yet, and both give a null subtitle.
        val checkedId = marketRadioGroup?.checkedRadioButtonId ?: -1
        if (checkedId == -1) {
            return null
        }
        return marketRadioGroup?.findViewById<RadioButton>(checkedId)?.text
    }

    override fun getShareCount() = holdType

    override fun getShareSummary(): CharSequence? = investorName

    override fun getShareFooter(): CharSequence? {
        val checkedId = holdRadioGroup?.checkedRadioButtonId ?: -1
        if (checkedId == -1) {
            return null
        }
        // Tab ids 1 to 4 map to their own amount labels; 0 ("all") and any other id fall back to
        // the holding amount.
        return ResourceUtils.getStringById(when (checkedId) {
            1 -> R.string.qt_increase_amount
            2 -> R.string.qt_decrease_amount
            3 -> R.string.qt_building_amount
            4 -> R.string.qt_close_amount
            else -> R.string.qt_holding_amount
        })
    }

    /**
     * Copies at most eight rows, e.g. 20 loaded rows give 8 beans and 3 rows give 3; the share
     * bean's fields are reused, so quantity carries the data type, date the shares held,
     * changeRate the outstanding percentage and remark the share change.
     */
    override fun getShareList(): ArrayList<AgencyHoldShareBean> {
        val needCount = 8
        val count = adapter.dataCount.coerceAtMost(needCount)
        return ArrayList<AgencyHoldShareBean>().apply {
            for (i in 0..< count) {
                val item = adapter.getItem(i)
                val bean = AgencyHoldShareBean()
                bean.code = item.securityCode
                bean.name = item.securityName
                bean.quantity = item.getDataType()
                bean.date = item.sharesHeld
                bean.changeRate = item.sharesOutstandingPer
                bean.remark = item.sharesChange
                add(bean)
            }
        }
    }

    override fun initHeaderView(header: View) {
        // The group listener is attached before any button is checked, so the programmatic checks
        // below go through onMarketRadioChecked and trigger a load.
        marketRadioGroup = header.findViewById<RadioGroup>(R.id.market_radio_group).apply {
            setOnCheckedChangeListener(::onMarketRadioChecked)
        }
        val radioHk = header.findViewById<RadioButton>(R.id.radio_hk)
        // HK is hidden only when the markets bean is present and reports zero HK entries;
        // otherwise it is shown and checked, with the size listener attached first so the checked
        // size applies at once.
        if (markets != null && markets?.hkListSize == 0) {
            radioHk.visibility = View.GONE
        } else {
            radioHk.visibility = View.VISIBLE
            radioHk.setOnCheckedChangeListener { _, isChecked ->
                updateHkTextSize(radioHk, isChecked)
            }
            radioHk.isChecked = true
        }
        val radioUs = header.findViewById<RadioButton>(R.id.radio_us)
        if (markets != null && markets?.usListSize == 0) {
            radioUs.visibility = View.GONE
        } else {
            radioUs.visibility = View.VISIBLE
            radioUs.setOnCheckedChangeListener { _, isChecked ->
                updateUsTextSize(radioUs, isChecked)
            }
            // US is checked only when the HK count is exactly 0; being in the same group, this
            // becomes the selected market.
            radioUs.isChecked = markets?.hkListSize == 0
        }
        holdRadioGroup = header.findViewById(R.id.hold_layout)

        // Preview mode shows the "view more" link that opens the detail page and hides the
        // hold-type tabs; full mode does the opposite and builds the tabs.
        if (!needLoadMore) {
            header.findViewById<View>(R.id.view_more).onMultiClickWithDefaults { openHoldDetail(it) }
            holdRadioGroup?.visibility = View.GONE
        } else {
            header.findViewById<View>(R.id.more_group).visibility = View.GONE
            holdRadioGroup?.visibility = View.VISIBLE
            listOf(
                ResourceUtils.getStringById(R.string.qt_txt_all),
                ResourceUtils.getStringById(R.string.qt_txt_increase),
                ResourceUtils.getStringById(R.string.qt_txt_decrease),
                ResourceUtils.getStringById(R.string.qt_txt_building),
                ResourceUtils.getStringById(R.string.qt_txt_closed),
            ).forEachIndexed { index, title ->
                val radioButton = layoutInflater.inflate(R.layout.item_etf_head_textview, holdRadioGroup, false) as RadioButton
                // Using the index as the view id is what lets holdType, getShareTitle and
                // getShareFooter treat checked ids as hold-type codes.
                radioButton.id = index
                radioButton.text = title
                radioButton.setOnCheckedChangeListener { _, isChecked ->
                    applyBoldOnCheck(radioButton, isChecked)
                }
                radioButton.isChecked = index == holdType
                holdRadioGroup?.addView(radioButton)
            }
            // Attached only after all tabs are added, so preselecting holdType does not fire
            // onHoldTypeRadioChecked or an extra refresh.
            holdRadioGroup?.setOnCheckedChangeListener(::onHoldTypeRadioChecked)
        }
    }

    /**
     * Also registers realtime US and HK quote monitors; both callbacks end in reloadItems, so a
     * permission or realtime change rebuilds the rows and reloads the data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 仅在可加载更多时允许嵌套滑动
        recyclerView.isNestedScrollingEnabled = needLoadMore
        // 状态页铺满宽度并设置上下边距
        statusView.layoutParams = (statusView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The full list uses 60dp top and bottom padding on the status view, the preview 40dp.
        val padding = dpToPxInt(if (needLoadMore) 60 else 40)
        statusView.setPadding(0, padding, 0, padding)
        statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))

        // 实时行情数据刷新
        monitorUSRealTime(callback = ::onQuoteNotifyRefresh)
        // 港股行情变化时重新加载
        monitorHKRealTime(callback = ::onQuoteNotifyChanged)
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.qt_header_agency_hold
    }

    /**
     * Switches to load mode 1 only for the full list; the preview keeps the base fragment's mode.
     */
    override fun getLoadMode(): Int {
        return if (needLoadMore) 1 else super.getLoadMode()
    }

    /**
     * The load-more footer is told about the failure, if it exists, before the whole list switches
     * to the error state.
     */
    override fun onRequestFailed(code: String?, msg: String?) {
        loadMoreContainer?.loadMoreError(0, msg)
        showError()
    }

    /**
     * Page-view tracking runs only for the full list, tagged with the current hold-type string.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (needLoadMore) {
            AgencySensorManager.trackHoldingsPageView(investorId, AgencySensorManager.getHoldString(holdType))
        }
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return AgencyHoldItemBuilder(needLoadMore).apply {
            setMarketType(this@AgencyHoldListFragment.marketType)
            itemBuilder = this
        }
    }

    /**
     * Same field mapping as getShareList but reads adapter.data directly; for more than eight
     * items it returns beans built from a subList view of the first eight.
     */
    fun getShareParams(): ArrayList<AgencyHoldShareBean> {
        val list = adapter.data.run {
            if (size > 8) {
                subList(0, 8)
            } else {
                this
            }
        }
        val shares = ArrayList<AgencyHoldShareBean>()
        list.forEach {
            val share = AgencyHoldShareBean()
            share.code = it.securityCode
            share.name = it.securityName
            share.quantity = it.getDataType()
            share.date = it.sharesHeld
            share.changeRate = it.sharesOutstandingPer
            share.remark = it.sharesChange
            shares.add(share)
        }
        return shares
    }

    override fun getLoadingMode(): Int {
        return 1
    }

    /**
     * Order matters: the builder gets the market before the rows are updated, then data reloads
     * and the parent is told the limit for the current market.
     */
    private fun reloadItems() {
        itemBuilder?.setMarketType(marketType)
        getScrollRecyclerView()?.updateItemBaseInfo(itemBuilder)
        onRefresh()
        updateParentLimit()
    }

    private fun openHoldDetail(it: View) {
        AgencyHoldDetailFragment.start(
            activity, investorId, investorName
        )
    }

    override fun convertItem(helper: ItemViewHolder, item: AgencyHoldBean) {
        // 股票基本信息
        helper.findView<StockBaseInfoView>(R.id.stock_base).apply {
            val position = helper.position
            // The delay mark needs all three conditions: HK data type, no realtime quotes
            // configured, and an adapter position of 20 or more; row 19 shows none, row 20 does.
            val needShowDelay = StockCodeUtils.isHkSymbol(item.dataType) && QuotesConfig.instance.isNoRealtime && position >= 20
            setStockBaseInfo(item.stockName, item.stockCode, item.getDataType(), null, null, isDelayTime = needShowDelay)
        }
        // 持仓相关信息
        helper.findView<ScrollItemRecyclerView>(R.id.scroll_recycler).setValues(item)
        helper.itemView.onMultiClickWithDefaults(block = { onHoldItemClick(item, it) })
        val changeMsg = helper.findView<TextView>(R.id.hold_change_msg)
        // The change sentence appears only in the preview, and only for rows whose latelyChange is
        // 1.
        if (!needLoadMore && item.latelyChange == 1) {
            changeMsg.text = buildChangeMessage(item)
            changeMsg.visibility = View.VISIBLE
        } else {
            changeMsg.visibility = View.GONE
        }
        // 自选按钮，需要更新自选状态
        val itemViewMarkOptional = helper.findView<ImageView>(R.id.watchlist_icon)
        // The icon is recomputed from the watchlist on every bind, so recycled rows never keep a
        // stale state.
        if (WatchList.isStockInAnyGroup(item.securityCode, item.getDataType())) {
            itemViewMarkOptional.setImageResource(R.drawable.icon_delete_stock)
        } else {
            itemViewMarkOptional.setImageResource(R.drawable.icon_add_stock)
        }
        itemViewMarkOptional.onMultiClickWithDefaults { onWatchIconClick(item, itemViewMarkOptional, it) }
    }

    /**
     * Toggles membership based on the watchlist state at click time; tracking uses action code 1
     * for the watch icon, while row clicks use 2.
     */
    private fun onWatchIconClick(item: AgencyHoldBean, itemViewMarkOptional: ImageView, it: View?) {
        if (WatchList.isStockInAnyGroup(item.securityCode, item.getDataType())) {
            removeFromWatchList(item, itemViewMarkOptional)
        } else {
            addToWatchList(item, itemViewMarkOptional)
        }
        if (needLoadMore) {
            AgencySensorManager.trackHoldingsStockClick(investorId, AgencySensorManager.getHoldString(holdType), 1, item.securityCode)
        } else {
            AgencySensorManager.trackPageClick(investorId, 1, item.securityCode)
        }
    }

    private fun onHoldItemClick(item: AgencyHoldBean, it: View?) {
        performItemClick(item)
        EventTracker2.logEventArgs("ins_stock_click", "机构主页持仓股点击", arrayOf("stockName_var", item.securityName))
        if (needLoadMore) {
            AgencySensorManager.trackHoldingsStockClick(investorId, AgencySensorManager.getHoldString(holdType), 2, item.securityCode)
        } else {
            AgencySensorManager.trackPageClick(investorId, 2, item.securityCode)
        }
    }

    /**
     * Assumes the context is a FragmentActivity, since page bundles are read from it before the
     * quote detail opens.
     */
    override fun performItemClick(item: AgencyHoldBean) {
        val target = StockBaseInfo()
        target.stockCode = item.stockCode
        target.stockName = item.stockName
        target.dataType = item.getDataType()
        val pageContent = PageContentBundles.getMapFromActivity(context as FragmentActivity)
        ProviderHub.openQuotesDetail(
                getActivity(),
                target,
                PageContentBundles.toBundle(pageContent)
        )
    }

    /**
     * The sort key is ignored here because createHsObservable reads the current order state on the
     * refresh.
     */
    override fun performOrder(pointString: String) {
        onRefresh()
    }

    // 添加到自选
    private fun addToWatchList(item: AgencyHoldBean, itemViewMarkOptional: ImageView) {
        // The icon, toast and stock sheet update only in the success callback, while the analytics
        // event below is logged immediately whatever the outcome.
        WatchList.addStock(
                item.securityCode,
                item.getDataType(),
                item.securityName,
                object : ResultCallback<Any> {
                    override fun onSuccess(t: Any?) {
                        itemViewMarkOptional.setImageResource(R.drawable.icon_delete_stock)
                        ToastUtil.showShortToast(R.string.addSuccess)
                        ProviderHub.getQuotesProvider().showStockFragment(
                                childFragmentManager,
                                item.securityCode,
                                item.getDataType(),
                                item.securityName
                        )
                    }

                    override fun onFailed(code: String?, msg: String?) {
                        ToastUtil.showShortText(msg)
                    }
                })
        EventTracker2.logEventArgs(if (needLoadMore) "ins_stockwatchlist_click" else "addwatchlist_click", if(needLoadMore) "机构主页持仓股添加自选点击" else "机构详情页添加自选点击", arrayOf("stockName_var", item.securityName))
    }

    // 从自选移除
    private fun removeFromWatchList(item: AgencyHoldBean, itemViewMarkOptional: ImageView) {
        // On success the icon switches back to "add"; on failure the server message is shown and
        // the icon is left unchanged.
        WatchList.deleteStock(item.securityCode, item.getDataType(), object : ResultCallback<Any> {
            override fun onSuccess(t: Any?) {
                itemViewMarkOptional.setImageResource(R.drawable.icon_add_stock)
                ToastUtil.showShortToast(R.string.deleteSuccess)
            }

            override fun onFailed(code: String?, msg: String?) {
                ToastUtil.showShortText(msg)
            }
        })
    }

    /**
     * Builds date, a space, filing type, "disclose", investor name, change label and the formatted
     * share change; hold type 1 and any unknown value use the "increase" label.
     */
    private fun buildChangeMessage(item: AgencyHoldBean): CharSequence = buildString {
        append(item.holdingsDate)
        append(" ")
        append(item.filingType)
        append(getString(R.string.qt_txt_disclose)) // 披露
        append(investorName)
        append(
                ResourceUtils.getStringById(
                        when (item.holdType) {
                            2 -> R.string.qt_txt_decrease // 减少
                            3 -> R.string.qt_txt_building // 建仓
                            4 -> R.string.qt_txt_closed  // 清仓
                            else -> R.string.qt_txt_increase // 增加
                        }
                )
        )
        append(
                NumberFormatter.formatSharesZero(item.sharesChange, 2)
        )
    }

    private fun onHoldTypeRadioChecked(group: RadioGroup, checkId: Int) {
        // The checked id is the tab index, so it is stored directly as holdType before the
        // builder's change type is updated and data reloads.
        holdType = checkId
        itemBuilder?.let {
            it.setChangeType(checkId)
            getScrollRecyclerView()?.updateItemBaseInfo(it)
        }
        onRefresh()
    }


    companion object {
        private const val KEY_INVESTOR_ID = "investor_ID"
        private const val KEY_NEED_LOAD_MORE = "need_load_more"
        private const val KEY_INVESTOR_NAME = "investor_name"
        private const val KEY_HOLD_TYPE = "hold_type"
        private const val KEY_MARKET_NUM = "markets_number"
        /**
         * All arguments go into a Bundle that parseArgs reads back; needLoadMore defaults to the
         * preview and holdType to 0 ("all").
         */
        fun instance(
                investorID: String?,
                investorName: String?,
                marketsBean: MarketsBean?,
                needLoadMore: Boolean = false,
                holdType: Int = 0,
        ) = AgencyHoldListFragment().apply {
            Bundle().also {
                it.putString(KEY_INVESTOR_ID, investorID)
                it.putString(KEY_INVESTOR_NAME, investorName)
                it.putParcelable(KEY_MARKET_NUM, marketsBean)
                it.putBoolean(KEY_NEED_LOAD_MORE, needLoadMore)
                it.putInt(KEY_HOLD_TYPE, holdType)
                arguments = it
            }
        }
    }

    // 市场选择发生改变的时候
    @SensorsDataInstrumented
    private fun onMarketRadioChecked(group: RadioGroup, checkedId: Int) {
        // Any id other than radio_hk, including -1 from a cleared group, selects US.
        marketType = if (checkedId == R.id.radio_hk) {
            "HK"
        } else {
            "US"
        }
        updateParentLimit()
        // The builder is updated on market switch only when the HK-delayed config is on; otherwise
        // rows keep their previous base info until a realtime notification calls reloadItems.
        if (QuotesConfig.instance.isHkDelayed && itemBuilder != null) {
            itemBuilder?.setMarketType(marketType)
            getScrollRecyclerView()?.updateItemBaseInfo(itemBuilder)
        }
        onRefresh()
    }

    private fun updateParentLimit() {
        (parentFragment as? DataTypeCallback)?.onDataTypeChange(if (marketType == "HK") {
            10000
        } else {
            20000
        })
    }

    // 接受实时行情刷新消息
    private fun onQuoteNotifyRefresh(notifyData: RealtimeNotifyData) {
        // Any US realtime notification rebuilds the rows and reloads; the notification data itself
        // is not read.
        reloadItems()
    }

    // 港股运行时动态变化
    private fun onQuoteNotifyChanged(notifyData: RealtimeNotifyData) {
        reloadItems()
    }

    override fun onLoadingTimeout() {
        // The timeout handling of the base fragment is skipped only when rows are already shown,
        // the market is HK and realtime quotes are off.
        if (!isDataEmpty() && marketType == "HK" && QuotesConfig.instance.isNoRealtime) {
            // 已有数据且港股无实时行情时直接返回
            return
        }
        super.onLoadingTimeout()
    }

    private fun updateUsTextSize(radioUs: RadioButton, isChecked: Boolean) {
        // The checked market label grows to 18 and returns to 15 when unchecked.
        radioUs.textSize = if (isChecked) 18f else 15f
    }

    private fun updateHkTextSize(radioHk: RadioButton, isChecked: Boolean) {
        radioHk.textSize = if (isChecked) 18f else 15f
    }

    @SensorsDataInstrumented
    private fun applyBoldOnCheck(radioButton: RadioButton, isChecked: Boolean) {
        // Fake bold on the paint marks the checked hold-type tab without needing a bold font.
        radioButton.paint.isFakeBoldText = isChecked
    }
}
