/*
 * Shows the details of one fund holding: cost, profit, net value, redemption timing, in-transit
 * orders and a chart hosted as a child fragment. The companion `start` puts the holding bean and
 * product id into the arguments. `initViewModel` copies them into `FundPositionVM`. `onCreateView`
 * binds whatever bean is already there, then observes the view model's LiveData, and each emission
 * re-binds its part of the screen. The cost basis (1 or 2) is kept in preferences through the
 * companion `costType`, so every instance shares it; it is toggled by the cost titles and read by
 * `bindCost` and `reportPurchaseAction`.
 */
package com.dordevo.trade.fund.account.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClick
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.ClickDebounce
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.fund.account.bean.FundMaxRedeemSharesBean
import com.dordevo.trade.fund.account.bean.FundRansomRules
import com.dordevo.trade.fund.account.bean.HoldingListBean
import com.dordevo.trade.fund.account.bean.InTransitOrderListBean
import com.dordevo.trade.fund.account.ui.adapter.InTransitOrdersAdapter
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment
import com.dordevo.trade.fund.account.vm.FundAccountVM
import com.dordevo.trade.fund.account.vm.FundPositionVM
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.utils.AnimationHelper

import trade.binding.FundPositionDetailBinding

import router.ProviderHub

import app.trade.fund.CurrencyTypes
import app.trade.fund.TradeNavigator

import app.ui.click.SingleClickListener

/**
 *  持仓明细
 */
class FundsPositionDetailFragment : HsInitLoadFragment<FundPositionVM>() {

    /**
     * Assigned in onCreateView; showSimpleRules checks isInitialized because the chart fragment's
     * callback is not tied to the view lifecycle.
     */
    private lateinit var binding: FundPositionDetailBinding
    /**
     * In-memory state of the expand arrow, which decides whether the cost layout is shown; it
     * starts collapsed on every new instance.
     */
    private var rulesExpanded = false
    /**
     * Created once per fragment; the RecyclerView and the item-click listener must share this same
     * instance.
     */
    private val inTransitAdapter by lazy { createInTransitAdapter() }
    /**
     * Handed to the chart fragment in addKlineChart. It has no value until bindHolding sets it: 3
     * when the holding is offline, otherwise 0.
     */
    private val chartType = MutableLiveData<Int>()

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // The first visibility does not query from here; each later return to the page refreshes
        // the in-transit orders.
        if (!isFirstVisible) {
            viewModel.queryInTransitOrders2()
        }
        // Runs on every visibility, first or not, so the page view is reported each time.
        ConditionOrderTracker.instance.reportPositionPageView(viewModel.productId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FundPositionDetailBinding.inflate(inflater, container, false)
        // binding must be assigned before these calls, because each of them dereferences it.
        initView()
        bindClickListeners()
        observeOwnViewModel()
        return binding.root
    }

    private fun initView() {
        hsTitleBar?.setTitleText(getString(R.string.ts_hold_position_detail))

        binding.rvInTransitOrders.apply {
            addItemDecoration(RecyclerItemDivider(dpToPxInt(12)))
            layoutManager = LinearLayoutManager(context)
            adapter = inTransitAdapter
        }

        // Binds from the arguments at once. When started through startForProduct the bean is null,
        // so bindHolding returns and the screen waits for holdingBeanLD.
        bindHolding(viewModel.holdingBean)
        addKlineChart()
    }

    private fun bindClickListeners() {
        binding.apply {
            val holdingCostSwitchListener = object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    // Flips between the two bases. A stored 2 becomes 1, and any other stored
                    // value becomes 2.
                    if (costType == 1) {
                        bindCost(2)
                    } else {
                        bindCost(1)
                    }
                    EventTracker2.logEventWithArgs(
                        "fundPositionDetails",
                        "持仓明细",
                        arrayOf("positionName_var", "成本价切换")
                    )
                }
            }

            // The same listener is set on both titles because only the layout matching the product
            // type is in use.
            layoutNonMonetary.tvCostTitle.setOnClickListener(holdingCostSwitchListener)
            layoutMonetary.tvMonetaryCostTitle.setOnClickListener(holdingCostSwitchListener)
            ivExpand.setOnClickListener {
                if (rulesExpanded) { // 收起
                    rulesExpanded = false
                    AnimationHelper.playAnimationFillAfter(
                        ivExpand,
                        R.anim.anim_rotate_anticlockwise_180
                    )
                } else { // 展开
                    rulesExpanded = true
                    AnimationHelper.playAnimationFillAfter(
                        ivExpand,
                        R.anim.anim_rotate_clockwise_180
                    )
                }

                // Only the layout for the current product type is toggled, so the other one keeps
                // its visibility.
                if (viewModel.isProductTypeThree()) {
                    layoutMonetary.root.isVisible = rulesExpanded
                } else {
                    layoutNonMonetary.root.isVisible = rulesExpanded
                }
            }

            tvSell.onMultiClick {
                openRedeem(it)
            }
            tvBuy.onMultiClick {
                openSubscribe(it)
            }
            tvTransDetailsRule.onMultiClick {
                openTradeRules(it)
            }

            inTransitAdapter.setOnItemClickListener { adapter, view, position ->
                openOrderDetail(adapter, view, position)
            }
        }
    }

    private fun observeOwnViewModel() {
        with(viewModel) {
            // Each emission redraws the whole holding section, including its click listeners and
            // visibility flags.
            holdingBeanLD.observe(viewLifecycleOwner) {
                bindHolding(it)
            }
            fundMaxRedeemSharesLD.observe(viewLifecycleOwner) {
                bindMaxRedeemShares(it)
            }
            fundRansomRulesLD.observe(viewLifecycleOwner) {
                bindRansomRules(it)
            }
            inTransitOrderListLD.observe(viewLifecycleOwner) {
                bindInTransitOrders(it)
            }
            investStudyLiveData.observe(viewLifecycleOwner) {
                bindStudyEntry(it)
            }
        }
    }

    override fun initViewModel(): FundPositionVM {
        return ViewModelProvider(this).get(FundPositionVM::class.java).apply {
            // Null when no bean was passed; productId falls back to an empty string when absent.
            holdingBean = arguments?.getParcelable("HOLD_BEAN")
            productId = arguments?.getString("productId") ?: ""
        }
    }

    private fun bindStudyEntry(data: ADImgesBean.DataBean?) {
        // Without data or a non-empty redirect URL, no help icon is added to the title bar.
        if (data == null) return

        val imageUrl = data.redirectUrl
        if (imageUrl.isNullOrEmpty()) return

        // Tapping the icon opens the redirect URL, not an image.
        hsTitleBar?.addIconForRight(R.drawable.trans_cond_question) {
            openQuestionPage(imageUrl, it)
        }
    }

    private fun openQuestionPage(url: String, view: View) {
        ProviderHub.openLiveUrl(context, url)
    }

    private fun bindInTransitOrders(orders: List<InTransitOrderListBean.InTransitOrderBean>?) {
        // Replaces the whole list on each emission rather than merging with it.
        inTransitAdapter.setNewData(orders)
    }

    private fun bindHolding(data: HoldingListBean.HoldingBean?) {
        // A null bean leaves every view as it was.
        data ?: return
        binding.apply {
            tvProductName.text = data.productName.formatText()
            tvMarketValue.text = data.marketValue.formatAmount()
            tvYesterdayProfit.text = data.preProfit.formatSignedAmount()
            tvYesterdayProfit.setTextColorByRefer(data.preProfit)

            // Uses the persisted cost basis, so the choice survives leaving the page.
            bindCost(costType)
            if(viewModel.isProductTypeThree()) {
                 layoutMonetary.tvMonetaryTotalProfit.text = data.totalProfit.formatSignedAmount()
                 layoutMonetary.tvMonetaryTotalProfit.setTextColorByRefer(data.totalProfit)
                 layoutMonetary.tvMonetaryPositionDays.text = data.holdingDays.formatText()
                 // The title joins the net-value label and the NAV date with a single space.
                 layoutMonetary.tvMonetaryNewestNetValueTitle.text = String.format("%s %s", getString(R.string.ts_newest_net_value),data.officeNavDate.formatText())
                 layoutMonetary.tvMonetaryNewestNetValue.text = data.officeNav.formatText()
                 layoutMonetary.tvDayRise.text  = TextFormatUtils.formatSignedPercent(data.dayProfit)
                 layoutMonetary.tvDayRise.setTextColorByRefer(data.dayProfit)
            } else {
                 layoutNonMonetary.tvTotalProfit.text = data.totalProfit.formatSignedAmount()
                 layoutNonMonetary.tvTotalProfit.setTextColorByRefer(data.totalProfit)
                 layoutNonMonetary.tvTotalShare.text = data.shares.formatAmount()
                 layoutNonMonetary.tvPositionDays.text = data.holdingDays.formatText()
                 layoutNonMonetary.tvNewestNetValueTitle.text  = String.format("%s %s", getString(R.string.ts_newest_net_value),data.officeNavDate.formatText())
                 layoutNonMonetary.tvNewestNetValue.text = data.officeNav.formatText()
                 layoutNonMonetary.tvDayRise.text = TextFormatUtils.formatSignedPercent(data.dayProfit)
                 layoutNonMonetary.tvDayRise.setTextColorByRefer(data.dayProfit)
            }

            // Rebound on each bind so the handlers capture the latest bean.
            tvIncomeFlowing.onMultiClick { openIncomeFlow(data, it) }
            tvHistoryApply.onMultiClick { openHistoryOrders(data, it) }
            tvRemark.text = data.remark
            tvRemark.isVisible = !data.remark.isNullOrBlank()

            val isOffline = data.isOffline
            // A holding can be bought again only while it has no unshelve date.
            val canRePurchase = data.unShelveDate.isNullOrBlank()
            tvOffline.isVisible = isOffline
            tvFundDetail.isVisible = !isOffline
            if (!isOffline) {
                layerProductName.onMultiClick { openProductDetail(it) }
            }

            layoutNonMonetary.groupDayRise.isGone = isOffline
            groupYesterdayProfit.isGone = isOffline
            spaceProfit.isVisible = isOffline
            tvOfflineHint.isGone = !isOffline
            if (isOffline) {
                bindOfflineHint()
            }

            // Three cases. Online and re-purchasable: buy/sell shown, tvRedeem hidden. Offline:
            // buy/sell hidden, tvRedeem shown at half opacity. Online with an unshelve date:
            // buy/sell hidden, tvRedeem shown at full opacity.
            groupBuySell.isVisible = !isOffline && canRePurchase
            tvRedeem.isGone = !isOffline && canRePurchase
            tvRedeem.alpha = if (isOffline) 0.5f else 1f
            tvRedeem.onMultiClick { onRedeemClick(isOffline) }
            // The offline value is pushed to the chart fragment through this LiveData.
            chartType.value = if (isOffline) 3 else 0
            (if (data.isHideTrendChart) View.GONE else View.VISIBLE).let {
                flKlineContainer.visibility = it
            }
        }
    }

    private fun openOrderDetail(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Drops taps that come too close together, so the page does not open twice.
        if (ClickDebounce.isFastClick()) return
        // The cast assumes the adapter holds only in-transit order beans, which is true for
        // inTransitAdapter.
        val item = adapter.data[position] as InTransitOrderListBean.InTransitOrderBean
        // The order detail page is found by appending the order number to the configured H5
        // address.
        val url = TradeNavigator.appendOrderId(getH5Url("fundOrder"), item.orderNo)
        ProviderHub.openLiveUrl(getActivity(), url)
    }

    private fun bindMaxRedeemShares(maxRedeemShares: FundMaxRedeemSharesBean) {
        // Only the non-monetary layout shows redeemable shares.
        binding.layoutNonMonetary.tvRedeemShare.text =
            TextFormatUtils.format2AmountNullPlaceholder(maxRedeemShares.maxRedeemShares)
    }

    private fun openRedeem(view: View) {
        // Each H5 page URL is built by appending the product id to the configured address for its
        // key.
        val url = TradeNavigator.appendProductId(getH5Url("fundRedemption"), viewModel.productId)
        ProviderHub.openLiveUrl(getActivity(), url)
        EventTracker2.logEventWithArgs("fundPositionDetails", "持仓明细", arrayOf("positionName_var", "赎回"))
        ConditionOrderTracker.instance.reportPositionPageClick(viewModel.productId, "赎回")
        // Action type 1 marks redemption; openSubscribe reports 2.
        reportPurchaseAction(1)
    }

    private fun openSubscribe(view: View) {
        val url = TradeNavigator.appendProductId(getH5Url("fundSubscription"), viewModel.productId)
        ProviderHub.openLiveUrl(getActivity(), url)
        EventTracker2.logEventWithArgs("fundPositionDetails", "持仓明细", arrayOf("positionName_var", "追加申购"))
        ConditionOrderTracker.instance.reportPositionPageClick(viewModel.productId, "追加申购")
        reportPurchaseAction(2)
    }

    private fun openTradeRules(view: View) {
        val url = TradeNavigator.appendProductId(getH5Url("fundTradedetail"), viewModel.productId)
        ProviderHub.openLiveUrl(getActivity(), url)
        EventTracker2.logEventWithArgs("fundPositionDetails", "持仓明细", arrayOf("positionName_var", "交易详细规则"))
    }

    private fun openProductDetail(view: View) {
        TradeNavigator.openFundDetail(activity, viewModel.productId)
        EventTracker2.logEventWithArgs("fundPositionDetails", "持仓明细", arrayOf("positionName_var", "详情"))
    }

    private fun openIncomeFlow(data: HoldingListBean.HoldingBean, view: View) {
        // Both list screens receive the same currency, product id and name config, and open inside
        // TransCommonActivity.
        val config = BaseFundListFragment.config(
            data.currencyCode,
            data.productId,
            data.productName,
        )
        TransCommonActivity.start(
            context,
            FundIncomeFlowFragment::class.java,
            config,
        )
        EventTracker2.logEventWithArgs("fundPositionDetails", "持仓明细", arrayOf("positionName_var", "收益流水"))
    }

    private fun openHistoryOrders(data: HoldingListBean.HoldingBean, view: View) {
        val config = BaseFundListFragment.config(
            data.currencyCode,
            data.productId,
            data.productName,
        )
        TransCommonActivity.start(
            context,
            HistoryOrderListFragment::class.java,
            config,
        )
        EventTracker2.logEventWithArgs("fundPositionDetails", "持仓明细", arrayOf("positionName_var", "历史申请"))
    }

    private fun FundPositionDetailBinding.onRedeemClick(
        isOffline: Boolean
    ) {
        // When online this triggers tvSell's handler, which runs the same redemption flow as the
        // sell button. When offline only the report below runs.
        if(!isOffline){
            tvSell.callOnClick()
        }
        reportPurchaseAction(1)
    }

    private fun bindRansomRules(rules: FundRansomRules) {
        // The submit time is reformatted from the compact yyyyMMddHHmmss form to "MM-dd HH:mm".
        var submitDate: String? = DateUtil2.reformatDate(rules.submitDate, "yyyyMMddHHmmss", "MM-dd HH:mm")
        val isToday = DateUtil2.isToday(DateUtil2.parseDate(rules.submitDate, "yyyyMMddHHmmss").time)
        val timeBuilder = StringBuilder()
        // On the submit day the date part is replaced. Splitting "MM-dd HH:mm" on the space gives
        // ["MM-dd", "HH:mm"], and the last element is prefixed with the "today" string.
        if (isToday && !submitDate.isNullOrEmpty()) {
            val split = submitDate.split(" ")
            if (split.isNotEmpty()) {
                timeBuilder.append(getString(R.string.str_today))
                timeBuilder.append(split[split.size - 1])
            }
            submitDate = timeBuilder.toString()
        }
        // The displayed request line is the time followed by the "before" string.
        binding.tvFundRequest.text = String.format("%s%s", submitDate, getString(R.string.before))
        // The confirm date shows only month and day; the receive date keeps the time.
        binding.tvFundConfirm.text = DateUtil2.reformatDate(rules.confirmDate, "yyyyMMddHHmmss", "MM-dd")
        binding.tvFundReceive.text = DateUtil2.reformatDate(rules.completeDate, "yyyyMMddHHmmss", "MM-dd HH:mm")
    }

    private fun bindCostRow(title: String, value: String?) {
        // Product type three writes to the monetary layout and returns early; every other type
        // writes to the non-monetary one.
        if (viewModel.isProductTypeThree()) {
            binding.layoutMonetary.tvMonetaryCostTitle.text = title
            binding.layoutMonetary.tvMonetaryCost.text = TextFormatUtils.formatCost(value)
            return
        }
        binding.layoutNonMonetary.tvCostTitle.text = title
        binding.layoutNonMonetary.tvCost.text = TextFormatUtils.formatCost(value)
    }

    private fun bindCost(costType: Int) {
         // Reads the bean held in the view model, not the value just observed; with no bean the
         // call does nothing.
         val bean = viewModel.holdingBean ?: return
         // 2 selects the diluted cost; any other value selects the average cost and stores 1, so
         // the persisted value stays 1 or 2.
         if (costType == 2) {
            bindCostRow(toResStr(R.string.ts_diluted_cost), bean.dilutedCost)
            FundsPositionDetailFragment.costType = 2
        } else {
            bindCostRow(toResStr(R.string.ts_average_cost), bean.averageCost)
            FundsPositionDetailFragment.costType = 1
        }

        // The raw parameter is passed on, not the normalized value. Index 0 of the result is the
        // profit amount and index 1 is the profit ratio.
        val profit =
            FundAccountVM.calculatePositionProfit(costType, bean)
        binding.tvPositionProfit.text = profit[0].formatSignedAmount()
        binding.tvPositionProfit.setTextColorByRefer(profit[0])
        binding.tvPositionProfitPer.text = TextFormatUtils.formatSignedPercent(profit[1])
        binding.tvPositionProfitPer.setTextColorByRefer(profit[1])
    }

    private fun bindOfflineHint() {
        // The phone number comes from the shared config and is empty when the key is missing.
        val phone = getCommonConfigs()["CUSTOMER_SERVICE_PHONE_FUND"] as String? ?: ""
        val text = toResStr(R.string.ts_offline_fund_redemption_tips, phone)
        val spanBuilder = SpannableStringBuilder(text)
        // The link color covers the text from the first occurrence of the phone number to the end.
        spanBuilder.setSpan(
            ForegroundColorSpan(R.color.hs_link.toResColor()),
            text.indexOf(phone), text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        with(binding.tvOfflineHint){
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            spanBuilder.setSpan(object : ClickableSpan(){
                 override fun onClick(widget: View) {
                      val callIntent = Intent().apply {
                          // ACTION_DIAL only opens the dialer with the number filled in, so no
                          // call permission is needed.
                          action = Intent.ACTION_DIAL
                          data = Uri.parse("tel:$phone")
                      }
                      startActivity(callIntent)
                 }

                override fun updateDrawState(ds: TextPaint) {
                   // Keeps the link colored but not underlined.
                   ds.isUnderlineText =false
                }

            },text.indexOf(phone),text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Set last so the text view receives both spans.
            setText(spanBuilder)
        }
     }

    companion object {
        /**
         * Resolved on first access to costType and shared by every instance.
         */
        private val preferences: PreferenceStore by lazy { PreferenceStore.getDefault() }

        private fun createInTransitAdapter(): InTransitOrdersAdapter {
            return InTransitOrdersAdapter()
        }

        /**
         * Persisted under "fund_cost_type" with a default of 1. Every read and write goes to
         * preferences, so the value holds across instances and launches.
         */
        var costType: Int
            get() = preferences.getInt("fund_cost_type", 1)
            set(value) {
                preferences.putInt2("fund_cost_type", value)
            }

        fun start(
            context: Context?,
            holdingBean: HoldingListBean.HoldingBean?,
            productId: String? = holdingBean?.productId
        ) {
            // A null context returns silently without opening anything.
            context ?: return
            val args = Bundle().apply {
                putParcelable("HOLD_BEAN", holdingBean)
                putString("productId", productId)
            }
            // Opens the fragment inside TransCommonActivity with a title bar and the arguments
            // read by initViewModel.
            val config = TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(true)
                .setBundle(args)
                .setTargetClass(FundsPositionDetailFragment::class.java)
            config.start(context)
        }

        fun startForProduct(context: Context?, productId: String?) {
            // Starts without a bean, so the holding arrives only through the view model's
            // LiveData.
            start(context, null, productId)
        }
    }

    /**
     * These helpers route every nullable field through TextFormatUtils, which supplies the
     * placeholder text.
     */
    private fun String?.formatAmount(): String {
        return TextFormatUtils.format2AmountNullPlaceholder(this)
    }

    private fun String?.formatSignedAmount(): String {
        return TextFormatUtils.format2AmountSignNullPlaceholder(this)
    }

    private fun String?.formatText(): String {
        return TextFormatUtils.getString(this)
    }

    private fun reportPurchaseAction(actionType: Int) {
        // Currency is reported as HKD for a Hong Kong dollar code and USD for anything else. The
        // cost flag is 1 only when the stored basis is 1.
        ConditionOrderTracker.instance.reportPositionDetailOrderSubmit(
            viewModel.productId,
            viewModel.holdingBean?.productType?.toIntOrNull(),
            viewModel.holdingBean?.riskLevel?.toIntOrNull(),
            if (CurrencyTypes.isHkdCode(viewModel.holdingBean?.currencyCode)) "港币" else "美元",
            actionType,
            if (costType != 1) 2 else 1,
            binding.tvPositionProfitPer.text?.toString()
                ?.replace("%", "")
                ?.replace(toResStr(R.string.default_value), "")
        )
    }

    private fun addKlineChart(){
        // The callback fills tvSimpleRules once the chart fragment provides its rules text.
        val fragment = ProviderHub.createQuotesFragment(viewModel.productId, chartType) { showSimpleRules(it) }
        // replace with a fixed tag keeps at most one chart in the container.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.fl_kline_container,fragment,"K_LINE_TAG").commitAllowingStateLoss()
    }

    private fun showSimpleRules(it:String?){
        // Ignores callbacks that arrive before the view exists or after the fragment has left.
        if(!isLive || !isAdded || !::binding.isInitialized) return
        with(binding){
            tvSimpleRules.text = it
            tvSimpleRules.visibility = View.VISIBLE
        }
    }
}
