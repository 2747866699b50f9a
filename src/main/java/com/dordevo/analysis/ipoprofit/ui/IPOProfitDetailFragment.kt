/*
 * Shows one IPO stock's profit breakdown: header figures, its subscription record, and a pageable
 * list of trade records under a collapsible formula explanation. The view model is created lazily
 * with the "stockCode" and "exchangeType" arguments, and three of its LiveData streams drive the
 * screen: the trade list fills the adapter and loading view, the profit detail fills the header
 * and record row, and the position flag picks the formula text. Click handlers read the latest
 * profit detail to open a fee dialog or an H5 record page, and trade rows open order detail. The
 * expand state lives in ivExpand's tag, which toggleExpand and updateFormulaText both read.
 */
package com.dordevo.analysis.ipoprofit.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dordevo.analysis.R
import com.dordevo.analysis.ipoprofit.bean.IPOStockTradeRecordBean
import com.dordevo.analysis.ipoprofit.ui.adapter.IPOStockTradeListAdapter
import com.dordevo.analysis.ipoprofit.vm.IPOProfitDetailVM
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatSignedAmount
import com.dordevo.trade.common.ext.formatSignedPercent
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.StringUtils
import com.draledor.common.tools.displayText
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.createVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.ui.binding.IpoProfitDetailBinding
import databinding.IpoTotalFeeDetailBinding
import router.ProviderHub

class IPOProfitDetailFragment : HsLoadDataFragment() {
    companion object {
        /**
         * Packs the arguments under the same keys viewModelLazy reads back; a null exchangeType
         * leaves tvProfitTitle blank, because initView's when falls to its else branch.
         */
        fun start(context: Context, stockCode: String, exchangeType: String?) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(IPOProfitDetailFragment::class.java)
                .setTitleBar(true)
                .setNoticeContainer(false)
                .setBundle(bundleOf("stockCode" to stockCode, "exchangeType" to exchangeType))
                .start(context)
        }
    }

    /**
     * Lazy, so arguments are read on first access to viewModel rather than at construction; a
     * missing key leaves that property null.
     */
    private val viewModelLazy = lazy { createVM(IPOProfitDetailVM::class.java).apply { stockCode = arguments?.getString("stockCode"); exchangeType = arguments?.getString("exchangeType") } }
    override val viewModel: IPOProfitDetailVM get() = viewModelLazy.value
    private var tradeListAdapter = IPOStockTradeListAdapter()
    private lateinit var loadingStatusView: LoadingStatusView
    private lateinit var binding: IpoProfitDetailBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IpoProfitDetailBinding.inflate(inflater, container, false)
        // Inflated with recyclerView only for layout params and not attached; initView hands it to
        // the adapter as its empty view, so this must run after binding is set.
        loadingStatusView = getLayoutInflater().inflate(R.layout.ipo_fragment_ipo_prifot_empty, binding.recyclerView, false) as LoadingStatusView
        return binding.root
    }
    /**
     * Uses the binding, so it relies on onCreateView having already run; load-more is switched on
     * here for the trade list.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return binding.smartRefresh.apply {
            setEnableLoadMore(true)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: it sets the adapter and the ivExpand tag, which the observers'
        // updateFormulaText reads.
        initView()
        setupListeners()
        observeViewModel()
    }

    private fun setupListeners() {
        tradeListAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as IPOStockTradeRecordBean
            data.let {
                val builder = OrderDetailLauncher.Builder(view.context)
                    .withExchangeType(it.exchangeType)
                    .withStockCode(it.stockCode)
                    .withTradeDate(it.entrustDate)
                    .withHsDataFlag(0)
                    .withEntryMode(OrderDetailLauncher.EntryMode.RESOLVE_COMBINED_ORDER)
                // A null or empty serialNo opens the order by orderId; otherwise the trade view id
                // is used and orderId is not passed.
                if (TextUtils.isEmpty(it.serialNo)) {
                    builder.withOrderId(it.orderId)
                }
                else {
                    builder.withTradeViewId(it.serialNo)
                }
                builder.launch()
            }

        }
        onMultiClickWithDefaults(binding.layoutIPORecord.totalFeeTitleText) {
            val dialog = DialogWidget(activity)
            val detailBinding = IpoTotalFeeDetailBinding.inflate(LayoutInflater.from(activity))
            // If the profit detail has not loaded yet, nothing is hidden or filled and the dialog
            // shows the layout's own defaults.
            viewModel.ipoStockProfitDetailLD.value?.let {
                // HK international placing hides subscription and interest fees; other HK entries
                // hide the placing commission; any non-HK exchange hides interest and other fees.
                if (it.exchangeType.isHkExchange()) {
                    if (it.isInternationalPlace()) {
                        detailBinding.groupSubscribeFee.visibility = View.GONE
                        detailBinding.groupInterestFee.visibility = View.GONE
                    }
                    else {
                        detailBinding.groupGetCommission.visibility = View.GONE

                    }
                }
                else {
                    detailBinding.groupInterestFee.visibility = View.GONE
                    detailBinding.groupOtherFee.visibility = View.GONE
                }

                detailBinding.tvSubscribeFee.text = it.subscriptionFee.formatAmount(true)
                detailBinding.tvInterestFee.text = it.interestForFinancing.formatAmount(true)
                detailBinding.tvGetCommission.text = it.getPlacingFee.formatAmount(true)
                // hitCollectionFee is shown as the raw string, with "0.00" only when it is null,
                // unlike the formatted amounts around it.
                detailBinding.tvOtherFee.text = it.hitCollectionFee ?: "0.00"
                detailBinding.tvTotalFee.text = it.totalSubscriptionFee.formatAmount(true)
            }

            dialog.showCustomView(
                R.string.ts_total_subscribe_fee_detail.toResStr(),
                true,
                false,
                detailBinding.root
            )
            dialog.setRightButton(R.string.i_got_ti.toResStr()) { dialog.dismiss() }
            dialog.show()
        }
        binding.ivExpand.setOnClickListener {
            toggleExpand()
        }
        onMultiClickWithDefaults(binding.layoutIPORecord.itemLayout,){
            viewModel.ipoStockProfitDetailLD.value?.let {
                val data: Pair<String, String>
                // Placing uses the placing URL with ".HK"; "K" uses the HK URL with ".HK"; "P"
                // uses the US URL with no suffix; any other exchange returns without opening. For
                // example, code "00700" on "K" gives securityCode=00700.HK.
                if (it.isInternationalPlace()) {
                    data = Pair(AppConfigBean.getH5Url().IPO_RECORD_DETAIL_PLACING, ".HK")
                }
                else {
                    if (it.exchangeType == "K") {
                        data = Pair(AppConfigBean.getH5Url().IPO_RECORD_DETAIL, ".HK")
                    }
                    else if (it.exchangeType == "P") {
                        data = Pair(AppConfigBean.getH5Url().IPO_RECORD_DETAIL_US, "")
                    }
                    else {
                        return@let
                    }
                }

                ProviderHub.openLiveUrl(context, Uri.parse(data.first)
                    .buildUpon().appendQueryParameter("securityCode", "${it.securityCode}${data.second}").build().toString())
            }
        }


    }

    private fun observeViewModel() {
        viewModel.ipoStockTradeRecordListLD.observe(viewLifecycleOwner) {
            // A null or empty list shows the empty state; any rows show success.
            if (it?.isNotEmpty() == true) {
                loadingStatusView.success()
            }
            else {
                loadingStatusView.empty()
            }
            // While loading more, the page is appended (null becomes empty); otherwise the list is
            // replaced, and a null list is passed to setNewData as is.
            if (viewModel.isLoadingMore()) {
                tradeListAdapter.addData(it.orEmpty())
            }
            else {
                tradeListAdapter.setNewData(it)
            }
        }
        // The formula text and position row depend on this flag, so they are redrawn on each
        // change.
        viewModel.ipoHasPositionValue.observe(viewLifecycleOwner) {
            updateFormulaText()
        }
        viewModel.ipoStockProfitDetailLD.observe(viewLifecycleOwner) {
            val binding = binding
            with(binding) {
                tvName.text = it.securityName.displayText()
                tvCode.text = it.securityCode.displayText()
                // Colour is chosen from the raw sumIpoProfit string, while the text parses it and
                // falls back to zero when unparsable.
                tvProfit.setTextColorByRefer(it.sumIpoProfit)
                tvProfit.text = StringUtils.parseDoubleOrZero(it.sumIpoProfit).formatSignedAmount(signShow = true)
                tvProfitRate.setTextColorByRefer(it.sumIpoProfitRatio)
                tvProfitRate.text = it.sumIpoProfitRatio.formatSignedPercent(percentShow = true)
                tvPositionValue.text = it.stockValue.formatAmount(true)
                tvAssetRecycle.text = it.recoveryFunds.formatAmount(true)
                tvAssetInto.text = it.investmentFunds.formatAmount(true)
                tvTotalFee.text = it.totalFee.formatAmount(true)
                tvStockSell.text = it.sellStockFunds.formatAmount(true)
                tvIPOSubscribe.text = it.ipoApplyFunds.formatAmount(true)
                layoutIPORecord.countryFlag.visibility = if (it.isInternationalPlace()) View.VISIBLE else View.GONE
                layoutIPORecord.dateText.text = it.applyResultDate
                // Shows hit amount and listed price as one "amount/price" string, each formatted
                // separately.
                layoutIPORecord.priceCountText.text = "${it.hitAmount.formatAmount(true)}/${it.listedPrice.formatAmount(true)}"
                layoutIPORecord.amountText.text = it.applyPrice.formatAmount(true)
                layoutIPORecord.totalFeeText.text = it.totalSubscriptionFee.formatAmount(true)
            }
        }
    }

    private fun initView() {
        setTitle(R.string.ts_ipo_profit_detail.toResStr())
        val binding = binding
        with(binding) {
            tradeListAdapter.emptyView = loadingStatusView
            recyclerView.adapter = tradeListAdapter
            // "K" and "P" pick the HK and US holding-profit titles; any other value, null
            // included, leaves the title empty.
            tvProfitTitle.text = when (viewModel.exchangeType) {
                "K" -> R.string.hold_profit_hk.toResStr()
                "P" -> R.string.hold_profit_us.toResStr()
                else -> {
                    ""
                }
            }
        }
        // The explanation section starts expanded only on the first visit
        if (PreferenceStore.getDefault().getBoolean("sp_key_first_entry_ipo_profit_detail", true)) {
            // Tag true means expanded; toggleExpand and updateFormulaText read this tag rather
            // than the group's visibility.
            binding.groupOne.visibility = View.VISIBLE
            binding.ivExpand.tag = true
            binding.ivExpand.setImageResource(R.drawable.ipo_ic_expand_arrow_yellow)
            // Cleared right after the first expanded display, so later visits start folded.
            PreferenceStore.getDefault().putBoolean2("sp_key_first_entry_ipo_profit_detail", false)
        }
        else {
            binding.groupOne.visibility = View.GONE
            binding.ivExpand.tag = false
            binding.ivExpand.setImageResource(R.drawable.ipo_ic_fold_arrow_yellow)
        }
    }
    private fun toggleExpand() {
        // A missing or non-Boolean tag counts as folded.
        val expanded = binding.ivExpand.tag as? Boolean ?: false
        val newState = !expanded
        binding.ivExpand.tag = newState
        // Uses the old state: if it was expanded the group hides, otherwise it shows.
        binding.groupOne.visibility = if (expanded) View.GONE else View.VISIBLE
        // Called after the tag update because groupPositionValue follows the new expanded state.
        updateFormulaText()
        binding.ivExpand.setImageResource(if (newState) R.drawable.ipo_ic_expand_arrow_yellow else R.drawable.ipo_ic_fold_arrow_yellow)
    }
    private fun updateFormulaText() {
        val expanded = binding.ivExpand.tag as? Boolean ?: false
        // A null flag counts as no position, so groupPositionValue shows only when a position
        // exists and the section is expanded.
        val hasPosition = viewModel.ipoHasPositionValue.value ?: false
        with(binding) {
            if (hasPosition) {
                tvFormula.text = R.string.ipo_profit_computational_formula.toResStr()
                groupPositionValue.visibility = if (expanded) View.VISIBLE else View.GONE
            }
            else {
                tvFormula.text = R.string.ipo_profit_computational_formula_no_value.toResStr()
                groupPositionValue.visibility = View.GONE
            }
        }
    }

}
