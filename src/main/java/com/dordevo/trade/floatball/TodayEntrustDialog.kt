/*
 * Shows today's orders in a dialog docked to the bottom of the screen, one market tab at a time,
 * with paging, live quotes and quick order edits. onCreateView inflates the binding, reads the
 * starting market from the arguments and takes the shared FloatBallViewModel; each refresh asks
 * that model for the first page and the unfinished counts. Pages come back through
 * todayEntrustListLiveData: an empty cursor replaces the list, any other cursor appends to it, and
 * the stocks of open orders are then sent to QuotesWithBookerVM, whose price map is written back
 * into the adapter. Login and password events from EventBus can close the dialog, and quote
 * subscriptions are cleared on dismiss, pause and view destruction.
 */
package com.dordevo.trade.floatball

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.placeorder.entrust.quickmodify.QuickModifyOrderUtil
import com.dordevo.trade.setting.trade.TradeSettingFragment
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.VibratorTool
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.createVM
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.dialogpop.BaseDialog
import app.quotes.QuotesPermission
import app.login2.PasswordChangeGuide
import app.ui.ScreenUtils
import trade.binding.TodayEntrustListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.model6.StringEntry
import app.log.Logger
import app.loading.LoadingDialog
import app.bus.event.EnabledFlag
import app.bus.event.FlagCount
import adapter.ItemViewHolder

/**
 * Dialog fragment; lifecycle callbacks drive refresh and quote subscription, while tab, row and
 * button clicks call switchMarket, refresh and the quick-modify helpers.
 */
@Instrumented
class TodayEntrustDialog : BaseDialog() {

    companion object {
        /**
         * Creates the dialog with the market code stored under "type"; onCreateView reads it back
         * into currType, falling back to "" when the key is absent.
         */
        fun getInstance(type: String): TodayEntrustDialog {
            val args = Bundle()
            args.putString("type", type)
            val dialog = TodayEntrustDialog()
            dialog.arguments = args
            dialog.isCancelable = true
            return dialog
        }

        /**
         * Returns start and end padding for a badge: none for null, blank or single-character
         * text, 4dp and 5dp otherwise, so "7" gets (0, 0) while "12" or "99+" get the wider
         * padding.
         */
        fun getPadding(num: String?): Pair<Int, Int> {
            var paddingLeft = 0
            var paddingRight = 0
            if (!num.isNullOrBlank() && num.length != 1) {
                paddingLeft = dpToPxInt(4)
                paddingRight = dpToPxInt(5)
            }
            return Pair(paddingLeft, paddingRight)
        }
    }

    private lateinit var binding: TodayEntrustListBinding
    private lateinit var viewModel: FloatBallViewModel
    /**
     * Nullable because createVM supplies it in onCreateView; every user goes through ?. or an
     * early return.
     */
    private var quotesVM: QuotesWithBookerVM? = null
    private lateinit var adapter: TodayEntrustAdapter
    private val primaryTextColor = ResourceUtils.getColor(R.color.hs_text_primary)
    private val grayTextColor = ResourceUtils.getColor(R.color.hs_text_gray_999999)
    /**
     * Market code of the selected tab; both the first-page and load-more queries use it, as do the
     * quote rules.
     */
    var currType = ""

    /**
     * Returns 0 because the content view is the binding inflated in onCreateView, not a layout
     * resource.
     */
    override fun getLayoutId() = 0

    override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
        lp.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            // The sheet fills the width and takes 73% of the screen height, so on a 2000px screen
            // it is 1460px tall.
            height = (ScreenUtils.getScreenHeight(context) * 0.73f).toInt()
            gravity = Gravity.BOTTOM
        }
    }

    /**
     * Wires the header buttons and market tabs, hides the tabs of markets the account has not
     * opened, and then builds the list.
     */
    override fun initView(view: View?) {
        super.initView(view)
        binding.settingIcon.setOnClickListener {
            activity?.let { act ->
                TradeSettingFragment.start(act)
                EventTracker2.track("TradingBallSetClick", "交易球展开页面设置按钮点击", StringEntry("positionName_var", ""))
            }
            dismiss()
        }
        binding.downArrow.setOnClickListener {
            dismiss()
        }
        binding.tvTitleA.setOnClickListener {
            switchMarket("v,t", false)
            EventTracker2.track("TradingBallMarketClick", "交易球市场Tab点击", StringEntry("positionName_var", "A股"))
        }
        binding.tvTitleHk.setOnClickListener {
            switchMarket("K", false)
            EventTracker2.track("TradingBallMarketClick", "交易球市场Tab点击", StringEntry("positionName_var", "港股"))
        }
        binding.tvTitleUs.setOnClickListener {
            switchMarket("P", false)
            EventTracker2.track("TradingBallMarketClick", "交易球市场Tab点击", StringEntry("positionName_var", "美股"))
        }
        binding.tvTitleHbl?.setOnClickListener {
            switchMarket(ExchangeType.CRYPTO_HBL.code, false)
            EventTracker2.track("TradingBallMarketClick", "交易球市场Tab点击", StringEntry("positionName_var", "数字货币"))
        }
        if (!TransAccountManager.isUsStockOpen()) {
            binding.tvTitleUs.visibility = View.GONE
        }
        if (!TransAccountManager.isAgtStockOpen()) {
            binding.tvTitleA.visibility = View.GONE
        }
        if (!HSAccountManager.isOpenAccount(StatusType.CRYPTO)){
            binding.tvTitleHbl?.visibility = View.GONE
        }
        binding.stickyEmptyView.setOnLoadingEmptyClickListener {
            refresh()
        }
        binding.stickyEmptyView.setOnLoadingFailedListener {
            refresh()
        }
        initList()
        // currType already holds the argument value here, so switchMarket finds the same type and
        // only highlights the tab and tells the view model; the first query comes from refresh in
        // onResume.
        switchMarket(currType, false)
    }

    /**
     * The load-more handler passes the queryParamStr of the last loaded row as the start cursor,
     * and loadMoreFinish(false, true) primes the footer before any data arrives.
     */
    private fun initList() {
        binding.recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = TodayEntrustAdapter(context)
        binding.recycler.adapter = adapter
        binding.loadMoreRecycler.setRecyclerLayoutManager(binding.recycler.layoutManager)
        binding.loadMoreRecycler.useDefaultFooter()
        binding.loadMoreRecycler.setLoadMoreHandler {
            queryTodayEntrust(currType, lastQueryParam(adapter.data))
        }
        binding.loadMoreRecycler.loadMoreFinish(false, true)

        adapter.setOnOptionListener(object : TodayEntrustAdapter.AdapterOption {
            override fun onCancel(view: Array<View>, item: EntrustOrderNewBean) {
                // The revoke result comes back through this callback, and the list is reloaded
                // only when it is true.
                TradeUtil.create(context) { result ->
                    if (result == true) {
                        refresh()
                    }
                }.startConditionRevoke(
                    true,
                    item.exchangeType,
                    item.entrustId,
                    item.entrustPrice,
                    item.entrustAmount,
                    item.fromSourceId.parseIntValue(),
                    item.fromSourceType.parseIntValue(),
                    false
                )
                SensorsTracker.trackEventWithPairs(
                    "TradingBallPage_Order_Operation", "交易悬浮球的订单操作",
                    arrayOf("Operation_Name", "撤单")
                )
            }

            override fun onClickItem(item: EntrustOrderNewBean) {
                activity?.let {
                    OrderDetailLauncher.Builder(it)
                        .withLifecycleOwner(viewLifecycleOwner).withStockCode(item.stockCode)
                        .withOrderId(item.entrustId).withExchangeType(item.exchangeType)
                        .withSceneType(item.scene)
                        .withHsDataFlag(
                            item.hsDataFlag.parseIntValue()
                        ).withTradeDate(item.tradeDate.parseIntValue())
                        .launch()
                    SensorsTracker.trackEventWithPairs(
                        "TradingBallPage_Order_Operation", "交易悬浮球的订单操作",
                        arrayOf("Operation_Name", "查看详情")
                    )
                }
                // Runs even when activity is null, so a row tap always closes the dialog.
                dismiss()
            }

            override fun onAdd(
                view: Array<View>,
                item: EntrustOrderNewBean,
                isLongClick: Boolean
            ) {
                modifyAmount(view, item, true, isLongClick)
            }

            override fun onMinus(
                view: Array<View>,
                item: EntrustOrderNewBean,
                isLongClick: Boolean
            ) {
                modifyAmount(view, item, false, isLongClick)
            }

            // Buy-first and sell-first taps vibrate and then pass the tapped price on to
            // modifyFirstPrice.
            override fun onBuyFirst(helper: ItemViewHolder, price: String, item: EntrustOrderNewBean) {
                VibratorTool.vibrate2(context, lifecycle)
                modifyFirstPrice(helper, item, price, true)
            }

            override fun onSellFirst(helper: ItemViewHolder, price: String, item: EntrustOrderNewBean) {
                VibratorTool.vibrate2(context, lifecycle)
                modifyFirstPrice(helper, item, price, false)
            }

        })
    }

    /**
     * Quotes are subscribed for every market except the one coded "K" while
     * QuotesConfig.isNoRealtime is set.
     */
    private fun shouldSubscribeQuotes(): Boolean {
        return currType != "K"
                || !QuotesConfig.isNoRealtime
    }

    /**
     * Resubscribes to quotes for the rows already loaded; observeData calls it when the "K"
     * market's real-time permission comes back on.
     */
    private fun listenAllStockQuotes() {
        if (adapter.data.isNullOrEmpty()) {
            return
        }
        val vm = quotesVM ?: return
        // Copies the adapter data so the coroutine below works on a fixed list even if a later
        // page changes the adapter.
        val stocks = ArrayList(adapter.data)
        val socketStocks = if (shouldSubscribeQuotes() && stocks.isNotEmpty())
            stocks
        else
            null
        socketStocks?.let {
            ScopeConfig.launchOnUI {
                vm.addStocks(toIndustryBlocks(it))
                vm.startInSocket()
            }
        }
    }

    /**
     * Shows the loading dialog, reloads the unfinished counts, puts the panel in its loading state
     * and asks for the first page; the empty cursor makes the result replace the list.
     */
    fun refresh() {
        LoadingDialog.show(activity)
        updatePermission()
        setViewStatus(1, null)
        queryTodayEntrust(currType, "")
    }

    /**
     * Highlights the tab for the given code, stores it and tells the view model; it reloads only
     * when the code differs from the current one or force is true, so tapping the selected tab
     * again does nothing more.
     */
    fun switchMarket(type: String, force: Boolean) {
        if (type == "v,t") {
            selectTab(binding.tvTitleA)
        } else if (type == "K") {
            selectTab(binding.tvTitleHk)
        } else if (type == "P") {
            selectTab(binding.tvTitleUs)
        } else if (type == ExchangeType.CRYPTO_HBL.code) {
            selectTab(binding.tvTitleHbl)
        }
        val isSameType = currType == type
        currType = type
        viewModel.setMarket(type)
        if (isSameType && !force) {
            return
        }
        refresh()
    }

    /**
     * Disables the row's buttons until QuickModifyOrderUtil answers, which blocks repeat taps
     * while a change is pending; they are re-enabled whatever the outcome, and a true result shows
     * a toast and reloads.
     */
    private fun modifyAmount(
        views: Array<View>,
        item: EntrustOrderNewBean,
        isAdd: Boolean,
        isLongClick: Boolean
    ) {
        val c = context ?: return
        views.forEach { it?.isEnabled = false }
        QuickModifyOrderUtil.quickModify(
            c,
            this,
            item,
            isAdd,
            isLongClick
        ) {
            views.forEach { view ->
                view?.isEnabled = true
            }
            if (it == true) {
                ToastUtil.showShortToast(R.string.ts_change_success)
                refresh()
            }
        }
        // Only a long press vibrates here; it and the add flag together choose one of four
        // tracking labels in trackOperation.
        if (isLongClick) {
            VibratorTool.vibrate2(context, lifecycle)
        }
        trackOperation(isAdd, isLongClick)
    }

    /**
     * Same pattern as modifyAmount but for a one-tap price change: the adapter's buy/sell-first
     * controls stay disabled until the callback, and isBuy is passed inverted as the add flag
     * together with the tapped price.
     */
    private fun modifyFirstPrice(helper: ItemViewHolder, item: EntrustOrderNewBean, price: String, isBuy:Boolean) {
        val c = context ?: return
        adapter.setBuySellFirstEnable(helper, false)
        QuickModifyOrderUtil.quickModify(
            c,
            this,
            item,
            !isBuy,
            price
        ) {
            adapter.setBuySellFirstEnable(helper, true)
            if (it == true) {
                ToastUtil.showShortToast(R.string.ts_change_success)
                refresh()
            }
        }
        SensorsTracker.trackEventWithPairs(
            "TradingBallPage_Order_Operation", "交易悬浮球的订单操作",
            arrayOf("Operation_Name", if (isBuy) "点击买一价" else "点击卖一价")
        )
    }

    private fun trackOperation(isAdd: Boolean, isLongClick: Boolean) {
        val name =
            if (isAdd) {
                if (isLongClick) "改至卖一价" else "加一个价位"
            } else {
                if (isLongClick) "改至买一价" else "减一个价位"
            }

        SensorsTracker.trackEventWithPairs(
            "TradingBallPage_Order_Operation", "交易悬浮球的订单操作",
            arrayOf("Operation_Name", name)
        )
    }

    /**
     * Turns every tab gray and then marks only the given one; a null view leaves all tabs gray.
     */
    private fun selectTab(textView: TextView?) {
        binding.tvTitleUs.setTextColor(grayTextColor)
        binding.tvTitleHk.setTextColor(grayTextColor)
        binding.tvTitleA.setTextColor(grayTextColor)
        binding.tvTitleHbl?.setTextColor(grayTextColor)
        textView?.setTextColor(primaryTextColor)
    }

    /**
     * 设置界面状态
     *
     * @param status empty:0, loading:1, success:2, other values: error
     */
    private fun setViewStatus(status: Int, errMsg: String?) {
        // The four states split two views: the sticky empty view shows empty, loading or failed,
        // while the header row and recycler show content; each branch hides whichever the other
        // states show.
        when (status) {
            0 -> {
                setContentVisible(false)
                showLoadingState(false, null)
                showEmptyView(true)
            }

            1 -> {
                setContentVisible(false)
                showEmptyView(false)
                showLoadingState(true, null)
            }

            2 -> {
                showEmptyView(false)
                showLoadingState(false, null)
                setContentVisible(true)
            }

            else -> {
                setContentVisible(false)
                showEmptyView(false)
                showLoadingState(false, errMsg)
            }
        }
    }

    /**
     * Routes an unfinished count to the badge of its market; unknown codes are ignored.
     */
    private fun setViewStatus2(type: String, num: String?) {
        if (type == "v,t") {
            showBadge(binding.tvANumber, num)
        } else if (type == "K") {
            showBadge(binding.tvHkNumber, num)
        } else if (type == "P") {
            showBadge(binding.tvUsNumber, num)
        }else if (type == ExchangeType.CRYPTO_HBL.code) {
            showBadge(binding.tvHblNumber, num)
        }
    }

    /**
     * The empty text is set only when showing, and hiding just sets GONE, so the view keeps its
     * last text.
     */
    private fun showEmptyView(show: Boolean) {
        if (show) {
            binding.stickyEmptyView.empty(getString(R.string.ts_today_entrust_is_empty))
        }
        binding.stickyEmptyView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * An error message wins over the show flag: any non-null errMsg turns the view to its failed
     * state and makes it visible.
     */
    private fun showLoadingState(show: Boolean, errMsg: String?) {
        if (errMsg == null) {
            if (show) {
                binding.stickyEmptyView.loading()
                binding.stickyEmptyView.visibility = View.VISIBLE
            } else {
                binding.stickyEmptyView.visibility = View.GONE
            }
        } else {
            binding.stickyEmptyView.failed(errMsg)
            binding.stickyEmptyView.visibility = View.VISIBLE
        }
    }

    private fun setContentVisible(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.tvListTitleStatus.visibility = visibility
        binding.tvListTitleStock.visibility = visibility
        binding.tvListTitlePrice.visibility = visibility
        binding.tvListTitleCount.visibility = visibility
        binding.loadMoreRecycler.visibility = visibility
        binding.recycler.visibility = visibility
    }

    /**
     * Hides the badge for null, blank or "0"; any count above 99 becomes "99+", so "150" shows
     * "99+", while text that is not a number parses as zero and is shown as it is.
     */
    private fun showBadge(view: TextView?, num: String?) {
        if (view == null) {
            return
        }
        if (num.isNullOrBlank() || num == "0") {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            var badgeText = num
            if (TextFormatUtils.parseIntOrZero(badgeText) > 99) {
                badgeText = "99+"
            }
            view.text = badgeText
            val (start, end) = getPadding(badgeText)
            view.setPadding(start, 0, end, 0)
        }
    }

    /**
     * Reloads the unfinished counts, which come back through unfinishCountLiveData as badges and
     * the float ball total.
     */
    fun updatePermission() {
        viewModel.queryTodayUnfinish()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered here and unregistered in onDestroy, so events still arrive between
        // onDestroyView and onDestroy.
        EventBus.getDefault().register(this)
        // 去掉弹窗title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置弹窗背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置弹窗自定义动画
        dialog?.window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        binding = TodayEntrustListBinding.inflate(inflater)
        // Must be set before initView, since switchMarket there compares the tab against this
        // value.
        currType = arguments?.getString("type") ?: ""
        // The view model is shared through getGlobal, so its market and LiveData are not owned by
        // this dialog alone.
        viewModel = FloatBallViewModel.getGlobal()
        quotesVM = createVM(QuotesWithBookerVM::class.java)
        initView(binding.root)
        observeData()
        return binding.root
    }

    /**
     * Each observer is tied to this fragment; apart from monitorHKRealTime, which only reacts
     * while the "K" tab is selected, they are the only way query results reach the views.
     */
    fun observeData() {
        monitorHKRealTime(
            callback = {
                if (currType == "K") {
                    if (QuotesPermission.isRealtimeEnabled()) {
                        listenAllStockQuotes()
                    } else {
                        // Without real-time permission, cached prices are cleared and redrawn and
                        // all quote subscriptions are dropped, so no stale live prices stay on
                        // screen.
                        adapter.clearPriceCache()
                        adapter.refreshQuotePrices()
                        quotesVM?.clearAll()
                    }
                }
            })

        // Each pair is a market code and its count; the counts are summed for the float ball, so
        // ("K", "3") and ("P", "2") give "5", and non-numeric counts add zero.
        viewModel.unfinishCountLiveData.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                var total = 0
                list.forEach { pair ->
                    setViewStatus2(pair.first, pair.second)
                    total += TextFormatUtils.parseIntOrZero(pair.second)
                }
                TransFloatBallManager.setFloatBallNum(total.toString())
            }
        }

        // The second value is the cursor used for the query and the third is the page; a blank
        // cursor means a first page.
        viewModel.todayEntrustListLiveData.observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.second.isNullOrBlank()) {
                setList(it.third)
            } else {
                appendList(it.third)
            }
            // With 20 or more rows in the page the footer expects more, while a shorter page, such
            // as 12 rows, marks the end.
            if (adapter.dataSize > 0) {
                binding.loadMoreRecycler.loadMoreFinish(false, isFullPage(it.third))
            }
            LoadingDialog.dismiss()
        }
        // Any error message moves the panel to its failed state; status 3 falls into the error
        // branch of setViewStatus.
        viewModel.errMsgLiveData.observe(this) {
            setViewStatus(3, it)
            LoadingDialog.dismiss()
        }

        quotesVM?.let { vm ->
            vm.stockListLiveData_2.observe(this) { map ->
                map?.let {
                    Logger.debug("quote_socket","收到股票---${map.keys}")
                    // Completed orders keep their prices; only open rows take live quotes, and
                    // delayQuotes defaults to false when the view model has no status for that
                    // stock.
                    val list = adapter.data.filterNot { it.isCompleted }
                    list.forEach { bean->
                        map[bean.stockCode]?.let { entity ->
                            adapter.put(bean.stockCode?:"",entity.realPreClosePrice,entity.realBidPrice,entity.realAskPrice)
                        }
                        bean.delayQuotes = vm.quotesPermissionStatus[bean.stockCode] ?: false
                    }
                    adapter.refreshQuotePrices()
                }
            }
        }
    }

    /**
     * Skips completed orders and uses the stock's dataType for each row, except that
     * option-combine orders always take 20005.
     */
    private suspend fun toIndustryBlocks(source: List<EntrustOrderNewBean>): MutableList<IndustryBlockVo> {
        return source.filterNot { it.isCompleted }.map {
            IndustryBlockVo.obtain(
                it.stockCode,
                (if (it.isOptionCombine) {
                    20005
                } else {
                    it.dataType.parseIntValue()
                }).toString()
            )
        }.toMutableList()
    }

    /**
     * An empty or null list gives "", which the view model reads as a first-page request;
     * otherwise the last row's queryParamStr, or "" if null, is the cursor.
     */
    private fun lastQueryParam(list: List<EntrustOrderNewBean>?): String {
        return if (list.isNullOrEmpty()) {
            ""
        } else {
            list.last().queryParamStr ?: ""
        }
    }

    private fun queryTodayEntrust(type: String, startStr: String) {
        viewModel.queryTodayEntrusList(type, startStr)
    }

    /**
     * A page of at least 20 rows counts as full, so another page may follow.
     */
    private fun isFullPage(list: List<EntrustOrderNewBean>): Boolean {
        return list.size >= 20
    }

    /**
     * Clears subscriptions and cached prices before replacing the data, so quotes from the
     * previous market never appear on the new rows.
     */
    private fun setList(list: List<EntrustOrderNewBean>) {
        quotesVM?.clearAll()
        adapter.clearPriceCache()
        adapter.setData(list)
        if (list.isEmpty()) {
            setViewStatus(0, null)
            return
        }
        setViewStatus(2, null)
        adapter.setData(list)
        adapter.notifyDataSetChanged()
        val vm = quotesVM ?: return
        if (shouldSubscribeQuotes() && list.isNotEmpty()) {
            ScopeConfig.launchOnUI {
                vm.addStocks(toIndustryBlocks(list))
                vm.startInSocket()
            }
        }
    }

    /**
     * Keeps existing subscriptions and adds only the stocks of the new page.
     */
    private fun appendList(list: List<EntrustOrderNewBean>) {
        setViewStatus(2, null)
        adapter.addData(list)
        adapter.notifyDataSetChanged()
        val vm = quotesVM ?: return
        if (shouldSubscribeQuotes() && list.isNotEmpty()) {
            ScopeConfig.launchOnUI {
                vm.addStocks(toIndustryBlocks(list))
                vm.startInSocket()
            }
        }
    }

    /**
     * 用户是否退出登录 是否隐藏交易球
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(bus: FlagCount) {
        // A false flag closes the dialog; a true flag leaves it open.
        if (!bus.isFlag) {
            dismiss()
        }
    }

    /**
     * 用户是否修改和登录交易密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLoginChange(bus: EnabledFlag) {
        // Closes the dialog whenever the trade login's isTabUnlock is set, and may then open the
        // trade login screen on the current activity.
        if ((!bus.isEnabled || TransLoginPreferenceManager.isTabUnlock) && TransLoginPreferenceManager.isTabUnlock) {
            dismiss()
            if (PasswordChangeGuide.shouldShowPasswordPrompt()) {
                TradeLoginActivity.start(AppGlobals.getCurrentAvailableActivity2(), null)
            }
        }
    }

    /**
     * Both dismiss and view destruction clear the subscriptions, so every path that closes the
     * dialog releases them.
     */
    override fun onDestroyView() {
        quotesVM?.clearAll()
        super.onDestroyView()
    }

    /**
     * The public var already compiles to a JVM getter named getCurrType, so this function gets a
     * different JVM name to avoid a clash.
     */
    @JvmName("currTypeValue")
    fun getCurrType(): String {
        return currType
    }

    override fun dismiss() {
        quotesVM?.clearAll()
        super.dismiss()
    }

    /**
     * Reloads on every resume, which also restarts the quote subscriptions that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onPause() {
        quotesVM?.stopSubscription()
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
