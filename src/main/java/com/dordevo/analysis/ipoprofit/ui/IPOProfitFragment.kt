/*
 * Shows one user's IPO profit summary and a sortable, pageable list of per-stock IPO results for
 * the exchange type passed in through arguments. Control flows from the parent's tab view model:
 * each date type it emits is handed to mViewModel, which publishes the stock list and the
 * total-profit detail, and two observers render them into the adapter and the summary card. A
 * stored "open eyes" preference is shared by the summary views and the adapter; it is read on each
 * render and changed only by the eye icon. Column header clicks go through orderHelper back into
 * mViewModel.setOrder.
 */
package com.dordevo.analysis.ipoprofit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.dordevo.analysis.R
import com.dordevo.analysis.ipoprofit.bean.IPOStockProfitBean
import com.dordevo.analysis.ipoprofit.bean.IPOTotalProfitDetailBean
import com.dordevo.analysis.ipoprofit.ui.adapter.IPOStockListAdapter
import com.dordevo.analysis.ipoprofit.vm.IPOProfitTabVM
import com.dordevo.analysis.ipoprofit.vm.IPOProfitVM
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatPercent
import com.dordevo.trade.common.ext.formatRatioPercent
import com.dordevo.trade.common.ext.formatSignedAmount
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.sort.OrderHelper
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.toDisplayDate
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.scroll.ScrollItemGroup
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.createVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import analytics3.AccountAnalysisTracker
import app.ui.binding.IpoProfitBinding
import router.ProviderHub
import theme.ThemeUtils

class IPOProfitFragment : HsLoadDataFragment() {

    private lateinit var mBinding: IpoProfitBinding
    private lateinit var loadingStatusView: LoadingStatusView
    private var scrollHelper: ScrollItemGroup? = null
    /**
     * Obtained through requireParentFragment, so this fragment must be nested in a parent fragment
     * or the first access throws.
     */
    private val tabViewModel by lazy { requireParentFragment().createVM(IPOProfitTabVM::class.java) }
    /**
     * Lazy, so exchangeType is read from the arguments written by newInstance. "K" selects HKD and
     * the HSI text, "P" selects USD and the S&P 500 text, and any other value selects neither.
     */
    private val mViewModel by lazy {
        createVM(IPOProfitVM::class.java).apply {
            exchangeType = arguments?.getString("exchangeType")
        }
    }
    /**
     * Built at field initialisation with the stored eye flag; updateEyeState keeps it in step
     * afterwards.
     */
    private val adapter = IPOStockListAdapter(isOpenEyes = PreferenceStore.getDefault().getBoolean("sp_key_ipo_profit_open_eyes", true))

    /**
     * Lazy because it reads mBinding, which exists only after onCreateView; its first use is in
     * initView. Each group key matches the tag set on its header view and is the key passed to
     * setOrder, with up giving the direction.
     */
    private val orderHelper by lazy {
        OrderHelper(
            mBinding.layoutStockList.root,
            mutableListOf(
                OrderHelper.OrderGroupTwo("ipo_profit", false, mBinding.layoutStockList.profitTitle) { up ->
                    mViewModel.setOrder("ipo_profit", up)
                }, OrderHelper.OrderGroupTwo("ipo_profit_ratio", false, mBinding.layoutStockList.profitRateTitle) { up ->
                    mViewModel.setOrder("ipo_profit_ratio", up)
                }, OrderHelper.OrderGroupTwo("apply_result_date", false, mBinding.layoutStockList.hitDateTitle) { up ->
                    mViewModel.setOrder("apply_result_date", up)
                }
            )
        )
    }


    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Load-more is enabled so paging can happen; the list observer uses
        // mViewModel.isLoadingMore to choose between appending and replacing.
        mBinding.refreshLayout.setEnableLoadMore(true)
        return mBinding.refreshLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = IpoProfitBinding.inflate(inflater, container, false)

        // Inflated against the recycler view for its layout params but not attached; initView
        // hands it to the adapter as the empty view.
        loadingStatusView = layoutInflater.inflate(
            R.layout.ipo_fragment_ipo_prifot_empty, mBinding.recyclerView, false
        ) as LoadingStatusView

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs first so the adapter, header tags and sort state exist before clicks are
        // wired and before any LiveData value is delivered.
        initView()
        bindClickListeners()
        observeLiveData()
    }

    private fun initView() {
        adapter.emptyView = loadingStatusView
        mBinding.recyclerView.adapter = adapter

        mBinding.layoutStockList.profitTitle.tag = "ipo_profit"
        mBinding.layoutStockList.profitRateTitle.tag = "ipo_profit_ratio"
        mBinding.layoutStockList.hitDateTitle.tag = "apply_result_date"

        // 初始化货币单位
        if (mViewModel.exchangeType == "K") {
            mBinding.tvCurrency.text = R.string.unit_HKD.toResStr()
        } else if (mViewModel.exchangeType == "P") {
            mBinding.tvCurrency.text = R.string.unit_USD.toResStr()
        }

        // 列表项与表头横向滚动联动
        scrollHelper = ScrollItemGroup(
            mBinding.recyclerView, mBinding.layoutStockList.headerView, R.id.tsvItem
        )

        // With click false the preference is only read, never flipped or saved. Before any summary
        // arrives this renders the card from a null detail.
        updateEyeState(click = false)

        // 默认按【记录日期】排序
        orderHelper.setInit("apply_result_date", true)
        updateSummaryTexts(PreferenceStore.getDefault().getBoolean("sp_key_ipo_profit_open_eyes", true))
    }

    private fun bindClickListeners() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as IPOStockProfitBean
            val code = data.securityCode
            if (code.isNullOrBlank()) {
                return@setOnItemChildClickListener
            }
            if (data.dataType == null) {
                return@setOnItemChildClickListener
            }

            // The non-null assertion holds because a null or blank code returned above.
            IPOProfitDetailFragment.start(activity, data.securityCode!!, mViewModel.exchangeType)
            AccountAnalysisTracker.trackIpoStockClick(data.securityCode)
        }
        mBinding.ivShare.onMultiClickWithDefaults {
            // May be null if no summary has arrived yet; it is passed on unchanged.
            val data = mViewModel.ipoTotalProfitLD.value
            IPOProfitSharePageFragment.start(activity, data, tabViewModel.dateName, mViewModel.exchangeType)
        }

        mBinding.tvIpoProfitExplain.onMultiClickWithDefaults {
            ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().ipoAnalyzeUrl)
        }

        mBinding.ivEye.onMultiClickWithDefaults {
            updateEyeState(true)
        }

        mBinding.layoutSubscribeOperate.tvSubscribeOperateTitle.onMultiClickWithDefaults {
            ProviderHub.openSubscriptionRecords(activity, mViewModel.exchangeType)
        }
    }

    private fun observeLiveData() {
        // Every date type emitted by the parent tab is forwarded to mViewModel to reload data for
        // that range.
        tabViewModel.dateTypeLD.observe(viewLifecycleOwner) {
            mViewModel.setStockCode(it)
        }

        mViewModel.ipoStockListLD.observe(viewLifecycleOwner) {
            // The empty or success state depends only on the page in this emission, so an empty
            // page loaded while paging also shows the empty state.
            if (it.isNullOrEmpty()) {
                loadingStatusView.empty()
            } else {
                loadingStatusView.success()
            }

            if (mViewModel.isLoadingMore()) {
                // orEmpty gives addData a non-null list when the emitted value is null.
                adapter.addData(it.orEmpty())
            } else {
                adapter.setNewData(it)
            }
        }

        mViewModel.ipoTotalProfitLD.observe(viewLifecycleOwner) {
            // Re-read on each emission so a toggle made before the data arrived is respected.
            val openEyes = PreferenceStore.getDefault().getBoolean("sp_key_ipo_profit_open_eyes", true)
            updateTotalProfitView(it, openEyes)
        }
    }

    /**
     * Example: stored true and click true flips to false, shows the closed-eye icon, saves false,
     * then re-renders the card and adapter with false.
     */
    private fun updateEyeState(click: Boolean) {
        var openEyeState = PreferenceStore.getDefault().getBoolean("sp_key_ipo_profit_open_eyes", true)
        if (click) {
            openEyeState = !openEyeState
        }
        if (openEyeState) {
            mBinding.ivEye.setImageResource(R.drawable.ic_account_analysis_eye2)
        } else {
            mBinding.ivEye.setImageResource(R.drawable.ic_account_analysis_eye_close2)
        }

        if (click) {
            PreferenceStore.getDefault().putBoolean2("sp_key_ipo_profit_open_eyes", openEyeState)
        }
        val openEyes = openEyeState
        updateTotalProfitView(mViewModel.ipoTotalProfitLD.value, openEyes)
        adapter.setOpenEyes(openEyes)
    }

    private fun updateTotalProfitView(profitDetail: IPOTotalProfitDetailBean?, openEyes: Boolean) {
        // 更新日期
        mBinding.tvDate.text = String.format(
            "%s-%s", DateUtil2.reformatDate(
                profitDetail?.beginDate, "yyyy-MM-dd", "yyyyMMdd"
            ).toDisplayDate(), DateUtil2.reformatDate(
                profitDetail?.endDate, "yyyy-MM-dd", "yyyyMMdd"
            ).toDisplayDate()
        )

        // 更新总收益
        val profitStr = formatSignedAmount(profitDetail?.sumIpoProfit, openEyeStatus = openEyes)
        mBinding.tvTotalStockReturn.text = profitStr

        // The background is chosen from the formatted text, not the raw sumIpoProfit value.
        updateProfitBackground(profitStr)

        // 更新新股收益率
        mBinding.tvProfitRate.text = formatRatioPercent(profitDetail?.sumIpoProfitRatio, openEyeStatus = openEyes)

        // 更新用户打败标尺
        mBinding.tvWinHsi.text = formatRatioPercent(profitDetail?.outperformRatio, openEyeStatus = openEyes)
        mBinding.tvWinUser.text = formatPercent(profitDetail?.rankRatio, openEyeStatus = openEyes)

        updateSummaryTexts(openEyes)

        val pillar1Value = profitDetail?.ipoHitAmount
        val pillar1Value2 = profitDetail?.ipoMissAmount
        // Bar maximum is hits plus misses. Example: hit "3" and miss "1" give progress 3 out of 4.
        val pillar1MaxValue = TextFormatUtils.parseFloatOrZero(pillar1Value) + TextFormatUtils.parseFloatOrZero(pillar1Value2)
        mBinding.layoutSubscribeOperate.lotWinRatePillar.setProgress(TextFormatUtils.parseFloatOrZero(pillar1Value), pillar1MaxValue)

        val pillar2Value = profitDetail?.ipoMakeProfitAmount
        val pillar2Value2 = profitDetail?.ipoNoProfitAmount
        // Same scheme as the first bar. Example: profitable "2" and not profitable "2" give
        // progress 2 out of 4.
        val pillar2MaxValue = TextFormatUtils.parseFloatOrZero(pillar2Value) + TextFormatUtils.parseFloatOrZero(pillar2Value2)
        mBinding.layoutSubscribeOperate.lotWinProfitRatePillar.setProgress(TextFormatUtils.parseFloatOrZero(pillar2Value), pillar2MaxValue)
    }

    private fun updateSummaryTexts(openEyeStatus: Boolean) {
        val totalData = mViewModel.ipoTotalProfitLD.value

        // The sign of outperformRatio picks the outperform or underperform word. The index name
        // for the exchange is appended, or nothing for other types; this line does not depend on
        // the eye flag.
        val hsiText = (if (totalData?.outperformRatio.toDouble() >= 0) {
            getString(R.string.ipo_outperform)
        } else {
            getString(R.string.ipo_underperform)
        }) + if (mViewModel.exchangeType == "K") {
            getString(R.string.ipo_hsi)
        } else if (mViewModel.exchangeType == "P") {
            getString(R.string.ipo_sp500)
        } else {
            ""
        }

        mBinding.textView3.text = hsiText

        // These six ratio and count texts all pass the eye flag to the formatters, while textView3
        // above ignores it.
        mBinding.layoutSubscribeOperate.tvLotWinRate.text = formatPercent(totalData?.ipoHitRatio, openEyeStatus = openEyeStatus)
        mBinding.layoutSubscribeOperate.tvLotWin.text = formatAmount(totalData?.ipoHitAmount, openEyeStatus = openEyeStatus)
        mBinding.layoutSubscribeOperate.tvNoLotWin.text = formatAmount(totalData?.ipoMissAmount, openEyeStatus = openEyeStatus)
        mBinding.layoutSubscribeOperate.tvLotWinProfitRate.text = formatPercent(totalData?.ipoMakeProfitRatio, openEyeStatus = openEyeStatus)
        mBinding.layoutSubscribeOperate.tvProfitCount.text = formatAmount(totalData?.ipoMakeProfitAmount, openEyeStatus = openEyeStatus)
        mBinding.layoutSubscribeOperate.tvNoProfitCount.text = formatAmount(totalData?.ipoNoProfitAmount, openEyeStatus = openEyeStatus)
    }

    private fun updateProfitBackground(totalRevenue: String?) {
        // Thousands separators are removed before parsing; for example "1,234.50" becomes 1234.5
        // and takes the profit branch. A null string uses the neutral background.
        val backgroundRes = totalRevenue?.replace(",", "")?.let { amount ->
            getProfitBackgroundRes(amount.toDouble())
        } ?: R.drawable.bg_account_analysis_income_fair

        mBinding.ipoProfitCard.setBackgroundResource(backgroundRes)
    }

    /**
     * Zero maps to the neutral drawable. A profit uses the "positive" drawable in dark mode and
     * the "negative" one otherwise, and a loss takes the opposite pair.
     */
    private fun getProfitBackgroundRes(profit: Double): Int = when {
        profit == 0.0 -> R.drawable.bg_account_analysis_income_fair
        profit > 0 -> if (ThemeUtils.isDarkMode()) R.drawable.bg_account_analysis_income_positive else R.drawable.bg_account_analysis_income_negative
        else -> if (ThemeUtils.isDarkMode()) R.drawable.bg_account_analysis_income_negative else R.drawable.bg_account_analysis_income_positive
    }

    companion object {
        /**
         * Writes exchangeType under the same key that mViewModel reads, so instances should be
         * created here.
         */
        fun newInstance(exchangeType: String): IPOProfitFragment {
            val fragment = IPOProfitFragment()
            val bundle = bundleOf("exchangeType" to exchangeType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hands the lazily created view model to HsLoadDataFragment; reading it creates mViewModel if
     * it does not exist yet.
     */
    override val viewModel: IPOProfitVM get() = mViewModel
}
