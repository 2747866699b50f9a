/*
 * Shows the allotment outcome of one IPO: offer figures, public and international subscription
 * multiples, one-lot odds, the public/international split as a pie chart, and group A/B
 * breakdowns. configArgs builds the arguments, and setupViewModel copies them into
 * RationResultViewModel and observes its result LiveData. Loading starts lazily: the first
 * notifyVisible calls getInfo, and each emitted result goes through renderResult. The view model
 * is the shared state between the screen, the click handlers that read its id and name, and the
 * allocated-detail child that receives the minimum allotted lot.
 */
package com.dordevo.ipo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.ipo.bean.IpoPlacingResultsBean
import com.dordevo.ipo.bean.PieEntity
import com.dordevo.ipo.fragment.RationResultAllocatedDetailFragment
import com.dordevo.ipo.util.checkNull
import com.dordevo.ipo.util.format2Amount
import com.dordevo.ipo.util.format2Percent
import com.dordevo.ipo.util.formatTwoDecimals
import com.dordevo.ipo.util.getResColor
import com.dordevo.ipo.util.getResString
import com.dordevo.ipo.viewmodel.RationResultViewModel
import com.dordevo.ipos.R
import com.dordevo.lib.basekit.utils.sub
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getMainConfig
import com.draledor.stock.ext.setVisible
import ui.binding.IpoDetailBinding
import base.presenter.Presenter
import router.ProviderHub
import app.stats.IpoStats

class RationResultFragment : LazyFragment<Presenter<IView>>() {
    companion object {
        private const val ARGS_STOCK_ID = "ARGS_STOCK_ID"
        private const val ARGS_STOCK_CODE = "ARGS_STOCK_CODE"
        private const val ARGS_STOCK_NAME = "ARGS_STOCK_NAME"

        /**
         * Bundle keys must match those read in setupViewModel; the id is stored as a Long and
         * later turned into the string ipoId.
         */
        fun configArgs(stockId: Long, stockCode: String?, stockName: String?): Bundle {
            return Bundle().apply {
                putLong(ARGS_STOCK_ID, stockId)
                putString(ARGS_STOCK_CODE, stockCode)
                putString(ARGS_STOCK_NAME, stockName)
            }
        }
    }

    /**
     * Assigned in onCreateView; every render and chart update goes through it with safe calls, so
     * a null binding makes them do nothing.
     */
    private var binding: IpoDetailBinding? = null
    /**
     * Holds either the child found in the chart container or a newly created one.
     */
    private var allocatedDetailFragment: RationResultAllocatedDetailFragment? = null

    /**
     * Scoped to this fragment, so the ids and results survive a configuration change.
     */
    private val viewModel by viewModels<RationResultViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ration_result, container, false)
        this.binding = IpoDetailBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before setupViews, so the view model has its ids and the observer is registered
        // before any load can be triggered.
        setupViewModel()
        binding?.let { setupViews(it) }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Runs on every argument parse, before the superclass result decides whether the arguments
        // are accepted.
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Only the first time the page becomes visible starts a load; later visibility changes
        // reuse the observed LiveData.
        if (isFirst) {
            viewModel.getInfo()
        }
    }

    private fun setupViews(binding: IpoDetailBinding) {
        // The break-even calculator opens a web page built from the configured calculator URL and
        // this IPO's id.
        binding.tvBreakEvenCalculator.onMultiClickWithDefaults {
            onBreakEvenClick(it)
        }

        val restoredFragment =
            childFragmentManager.findFragmentById(binding.flChart.id) as? RationResultAllocatedDetailFragment
        val allocatedDetailFragment = restoredFragment ?: RationResultAllocatedDetailFragment()
        this.allocatedDetailFragment = allocatedDetailFragment

        // A child fragment is added only when none is already held for the container;
        // commitAllowingStateLoss avoids an exception if state was already saved.
        if (restoredFragment == null) {
            childFragmentManager.beginTransaction().add(binding.flChart.id, allocatedDetailFragment)
                .show(allocatedDetailFragment).commitAllowingStateLoss()
        }

        binding.pieChartView.apply {
            setIsDrawLabel(false)
            setShowHole(false)
        }
    }

    private fun setupViewModel() {
        arguments?.let { args ->
            viewModel.ipoId = args.getLong(ARGS_STOCK_ID).toString()
            viewModel.securityCode = args.getString(ARGS_STOCK_CODE) ?: ""
            viewModel.securityName = args.getString(ARGS_STOCK_NAME) ?: ""
        }

        // Tied to the view lifecycle, so results arriving after the view is destroyed are not
        // rendered.
        viewModel.getInfoLiveData.observe(viewLifecycleOwner) { info -> renderResult(info) }
    }

    private fun renderResult(result: IpoPlacingResultsBean?) {
        // A null result means nothing is published yet and shows the generic waiting tip.
        if (result == null) {
            binding?.emptyView?.empty(R.string.ipo_ration_result_waiting_tips.getResString())
            return
        }
        binding?.apply {
            // Data counts as published only when there is at least one valid public applicant; a
            // missing count is treated as 0 and falls to the waiting message with the result date.
            if ((result.applyUserNumbers?.toInt() ?: 0) > 0) {
                emptyView.success()
                if (result.originalUrl.isNullOrEmpty()) {
                    tvLookUpAnnouncement.setVisible(false)
                } else {
                    tvLookUpAnnouncement.setVisible(true)
                    // The listener is set again on each render, so the click always uses the
                    // latest result's URL.
                    tvLookUpAnnouncement.onMultiClickWithDefaults {
                        onAnnouncementClick(result, it)
                    }
                }
                tvOfferPrice.text = result.listedPrice.checkNull { formatListedPrice(it) }
                tvValuePetLot.text = result.valuePerHand.checkNull { formatValuePerHand(it) }
                tvMarketCap.text = result.marketCap.checkNull { formatMarketCap(it) }

                tvSubscriptionMultiplesOfPublic.text =
                    result.applyRate.checkNull {
                        formatApplyRate(it)
                    }
                tvSubscriptionMultiplesOfInt.text =
                    result.intlApplyRate.checkNull {
                        formatIntlApplyRate(it)
                    }
                tvPublicValidApplicants.text = result.applyUserNumbers.checkNull()
                tvPublicSuccessfulApplicants.text = result.hitUserNumbers.checkNull()

                tvAllocatedPrOfSubscribe1Lot.text =
                    result.oneLotSuccessRate.checkNull {
                        formatOneLotSuccessRate(it)
                    }
                tvMinSubscriptionToBeAllocated.text =
                    result.oneLotSuccessLot.checkNull {
                        formatOneLotSuccessLot(it)
                    }

                // Drawn in the same pass as the text fields, and only when published data exists.
                updatePieChart(result)

                tvSubscriptionMultiplesA.text = result.aGroupApplyRate.checkNull()
                tvValidApplicantsA.text = result.aGroupApplyUserNumbers.checkNull()
                tvSuccessfulApplicantsA.text = result.aGroupHitUserNumbers.checkNull()

                tvSubscriptionMultiplesB.text = result.bGroupApplyRate.checkNull()
                tvValidApplicantsB.text = result.bGroupApplyUserNumbers.checkNull()
                tvSuccessfulApplicantsB.text = result.bGroupHitUserNumbers.checkNull()
            } else {
                // A missing result date is formatted into the tip as an empty string.
                emptyView.empty(
                    String.format(
                        R.string.ipo_ration_result_waiting_tips_format.getResString(),
                        result.applyResultDate ?: ""
                    )
                )
            }
        }
    }

    private fun updatePieChart(result: IpoPlacingResultsBean) {
        // Values that are missing or not numeric become 0.
        val openIssueRate = result.openIssueRate.checkNull().toFloatOrNull() ?: 0f
        val intlIssueRate = result.intlIssueRate.checkNull().toFloatOrNull() ?: 0f

        // Both rates at zero give an empty chart instead of two zero slices.
        val entries = if (openIssueRate == 0f && intlIssueRate == 0f) {
            arrayListOf()
        } else {
            // Rates arrive as fractions and become percentages, e.g. 0.9 and 0.1 turn into slices
            // of 90 and 10.
            val publicRate = openIssueRate * 100
            val subscriptionRate = intlIssueRate * 100

            arrayListOf(
                PieEntity(
                    R.color.ration_result_ff6600.getResColor(),
                    publicRate,
                    R.string.ipo_ration_result_public.getResString()
                ),
                PieEntity(
                    R.color.ration_result_ffeb00.getResColor(),
                    subscriptionRate,
                    R.string.ipo_ration_result_subscription.getResString()
                )
            )
        }
        binding?.pieChartView?.setData(entries)
    }

    private fun formatListedPrice(it: String): String {
        return it.format2Amount()
    }

    private fun formatValuePerHand(it: String): String {
        return it.format2Amount()
    }

    private fun formatMarketCap(it: String): String {
        // Grouped with two decimals; results of "0" or "--" are returned as they are.
        var marketCap = NumberFormatter.formatGrouped(it, 2, false)
        if (marketCap != "0" && marketCap != "--") {
            var lastWord = marketCap.sub(marketCap.length - 1, marketCap.length)
            marketCap = marketCap.sub(0, marketCap.length - 1) + lastWord
        }
        return marketCap
    }

    private fun formatApplyRate(it: String): String {
        return it.formatTwoDecimals()
    }

    private fun formatIntlApplyRate(it: String): String {
        return it.formatTwoDecimals()
    }

    private fun formatOneLotSuccessRate(it: String): String {
        // Converted to a percentage first and then cut to two decimals before the sign is added,
        // e.g. the rate becomes a value such as 12.34 and is shown as 12.34%.
        return it.format2Percent().formatTwoDecimals() + "%"
    }

    private fun formatOneLotSuccessLot(it: String): String {
        // Besides formatting, this publishes the raw lot value through the view model whenever it
        // runs during a render, so the allocated-detail child can react to it.
        viewModel.oneLotSuccessLotLiveData.value = it
        return "$it ${R.string.ipo_ration_result_lot.getResString()}"
    }

    private fun onBreakEvenClick(view: View) {
        IpoStats.trackCalculatorClick(viewModel.securityName, viewModel.ipoId)
        // With no IPO_CALCULATOR entry in the configured H5 URLs, the click is tracked but nothing
        // opens.
        val rateUrl = getMainConfig().getH5Urls()["IPO_CALCULATOR"]
        if (rateUrl != null) {
            val pairs = "ipoId=${viewModel.ipoId}"
            // 拼接成 xxxx?xx=xx&xx=xx格式
            val finalUrl = pairs.let {
                // A URL that already has a query gets the id added with "&", e.g. calc?x=1 becomes
                // calc?x=1&ipoId=5; otherwise calc becomes calc?ipoId=5.
                if (rateUrl.contains("?")) {
                    "$rateUrl&$it"
                } else {
                    "$rateUrl?$it"
                }
            }
            ProviderHub.openLiveUrl(context, finalUrl)
        }
    }

    private fun onAnnouncementClick(result: IpoPlacingResultsBean, view: View) {
        // Tracking uses the name and id held by the view model, not the result bean.
        IpoStats.trackAnnouncementClick(viewModel.securityName, viewModel.ipoId)
        // Only reachable when originalUrl was non-empty at render time, because otherwise the link
        // is hidden.
        ProviderHub.openWebPageWithTitle(
            context,
            result.originalUrl,
            R.string.ipo_ration_result_announcement.getResString()
        )
    }
}
