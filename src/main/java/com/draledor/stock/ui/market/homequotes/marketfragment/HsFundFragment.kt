/*
 * Shows Stock Connect fund flow for one direction and hosts child fragments for stock counts, an
 * optional chart and a list. setDirection has to run before the view is created, because
 * onViewCreated reads the direction once to build the child fragments. onViewCreated starts
 * observing the view model's hsFundCycleAll, commits the children, then queries. The same query
 * runs on every timer tick and on pull-to-refresh, and pull-to-refresh is also passed on to the
 * children. Each emitted MarketFundBean is drawn by updateFundViews, which picks northbound or
 * southbound fields by direction.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding8.HsFundFragmentBinding
import base.presenter.Presenter
import com.hs.kmp.biz.stockconnect.bean.MarketFundBean
import com.hs.kmp.biz.stockconnect.bean.MarketTradeStatusBean
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.allstocks.MarketHsgChartTabFragment
import com.draledor.stock.ui.market.allstocks.MarketHsgListTabFragment
import com.draledor.stock.ui.market.homequotes.marketfragment.server.HsFundUtil
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.HsFundViewModel
import `in`.srain.cube.views.ptr.PtrRefresh
import app.log.Logger

class HsFundFragment : LazyTimerFragment<Presenter<IView>>(), PtrRefresh {

    //方向 1是北向资金 2是南向资金
    private var direction: Int = 0

    /**
     * Later calls do not rebuild the child fragments. They only change which branch the next data
     * update and status rendering use.
     */
    fun setDirection(direction: Int) {
        this.direction = direction
    }

    private lateinit var binding: HsFundFragmentBinding

    /**
     * Scoped to this fragment, so the view model and its pending query outlive view recreation.
     */
    private val viewModelLazy: HsFundViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HsFundFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reloads this fragment's data first, then forwards to each attached child that implements
     * PtrRefresh, so the chart and list refresh together with the header.
     */
    override fun onPtrRefresh() {
        Logger.debug(HsFundFragment::class.java.simpleName, "onPtrRefresh()")
        refreshData()
        childFragmentManager.fragments.forEach {
            if (it is PtrRefresh) it.onPtrRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed
        // and never reach a stale binding.
        observeFundData()

        childFragmentManager.beginTransaction().apply {
            // Count fragment type: direction 1 gives 5, any other value gives 6.
            replace(
                R.id.fund_up_container,
                UpAndDownStockCountFragment.newInstance((if (direction == 1) 5 else 6))
            )
            // When HsFundUtil.isZero(direction) is false, no chart fragment is added, and the
            // chart area, its divider and content are hidden instead.
            if (HsFundUtil.isZero(direction)) {
                val chartFragment = MarketHsgChartTabFragment().apply {
                    val args = Bundle()
                    args.putInt("direction", direction)
                    arguments = args
                }
                replace(R.id.fl_chart, chartFragment)
            } else {
                binding.chart.setVisible(false)
                binding.viewDivider2.setVisible(false)
                binding.content.setVisible(false)
            }
            // The list fragment is always added and receives the same "direction" argument as the
            // chart.
            val resultFragment = MarketHsgListTabFragment().apply {
                val args = Bundle()
                args.putInt("direction", direction)
                arguments = args
            }
            replace(R.id.fl_list, resultFragment)
            // Lets the commit go through even after state has been saved; the transaction may then
            // be lost on restore.
            commitAllowingStateLoss()
        }

        // First load; later loads come from onTimingTick and onPtrRefresh.
        refreshData()
    }

    private fun observeFundData() {
        // Captures the binding of this view instance, so the observer writes into the views it was
        // registered for.
        val binding = this.binding
        viewModelLazy.hsFundCycleAll.observe(viewLifecycleOwner) { resultData ->
            updateFundViews(this, binding, resultData)
        }
    }

    companion object {
        /**
         * Kept static, so the fragment and binding are passed in explicitly. The summary line
         * falls back to "--" when getSpannableString returns null. The Shanghai and Shenzhen lines
         * are left unchanged when their sub-bean is null. Each text color is set from the same raw
         * amount that was formatted.
         */
        private fun updateFundViews(
            fragment: HsFundFragment,
            binding: HsFundFragmentBinding,
            resultData: MarketFundBean
        ) {
            val instance = HsFundUtil
            if (fragment.direction == 1) {
                // 北向
                fragment.setTradeStatus(resultData.northTradeStatus, binding.time)
                binding.buyTitleSub.text =
                        instance.getSpannableString(
                            NumberFormatter.formatSignedPlus(
                                resultData.northBuyFund,
                                2
                            )
                        )
                        ?: "--"
                binding.buyTitleSub.setTextColorByRefer(resultData.northBuyFund)
                binding.shanghaiLabel.text = ResourceUtils.getStringById(R.string.hk_2_sh)
                binding.shenzhenLabel.text = ResourceUtils.getStringById(R.string.hk_2_sz)
                val sh2hkFundData = resultData.sh2hkFundData
                if (sh2hkFundData != null) {
                    // Per-market amounts use formatSignedNonZero with "--" as its fallback text,
                    // and the size argument 18, unlike the summary line.
                    binding.shanghaiBuyTitleSub.text = instance.getSpannableString(
                        NumberFormatter.formatSignedNonZero(
                            sh2hkFundData.buyInAmount,
                            2,
                            "--"
                        ), 18
                    )
                    binding.shanghaiBuyTitleSub.setTextColorByRefer(sh2hkFundData.buyInAmount)
                }
                val sz2hkFundData = resultData.sz2hkFundData
                if (sz2hkFundData != null) {
                    binding.shenzhenBuyTitleSub.text = instance.getSpannableString(
                        NumberFormatter.formatSignedNonZero(
                            sz2hkFundData.buyInAmount,
                            2,
                            "--"
                        ), 18
                    )
                    binding.shenzhenBuyTitleSub.setTextColorByRefer(sz2hkFundData.buyInAmount)
                }
            } else {
                // Mirrors the northbound branch, using the south status, south total, hk2sh and
                // hk2sz data, and the sh_2_hk and sz_2_hk labels.
                fragment.setTradeStatus(resultData.southTradeStatus, binding.time)
                binding.buyTitleSub.text =
                    instance.getSpannableString(
                        NumberFormatter.formatSignedPlus(
                            resultData.southBuyFund,
                            2
                        )
                    )
                        ?: "--"
                binding.buyTitleSub.setTextColorByRefer(resultData.southBuyFund)
                binding.shanghaiLabel.text = ResourceUtils.getStringById(R.string.sh_2_hk)
                binding.shenzhenLabel.text = ResourceUtils.getStringById(R.string.sz_2_hk)
                val hk2shFundData = resultData.hk2shFundData
                if (hk2shFundData != null) {
                    binding.shanghaiBuyTitleSub.text = instance.getSpannableString(
                        NumberFormatter.formatSignedNonZero(
                            hk2shFundData.buyInAmount,
                            2,
                            "--"
                        ), 18
                    )
                    binding.shanghaiBuyTitleSub.setTextColorByRefer(hk2shFundData.buyInAmount)
                }
                val hk2szFundData = resultData.hk2szFundData
                if (hk2szFundData != null) {
                    binding.shenzhenBuyTitleSub.text = instance.getSpannableString(
                        NumberFormatter.formatSignedNonZero(
                            hk2szFundData.buyInAmount,
                            2,
                            "--"
                        ), 18
                    )
                    binding.shenzhenBuyTitleSub.setTextColorByRefer(hk2szFundData.buyInAmount)
                }
            }
        }
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        // Exposure event, logged once when the fragment first becomes visible.
        EventTracker2.logEventArgs(
            "stockConnectArea_expose",
            "沪深港通页面-模块曝光",
            arrayOf("areaID", "top模块")
        )
    }

    private fun refreshData() {
        viewModelLazy.queryFundCycleAll()
    }

    /**
     * Each tick reissues the same query as refreshData; the observer then redraws from the new
     * result.
     */
    override fun onTimingTick() {
        viewModelLazy.queryFundCycleAll()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Applies the quote font change to this fragment, then returns whatever the superclass's
        // argument parsing returns.
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * 设置交易状态
     */
    fun setTradeStatus(tradeStatus: MarketTradeStatusBean?, tv: CustomTextView) {
        // A null status leaves the previous text and color in place.
        if (tradeStatus == null) {
            return
        }
        // The text is the description, a space, then the current time; for example, description
        // "A" and time "B" give "A B".
        val result: String = tradeStatus.tradeStatusDesc.toString() + " " + tradeStatus.currentTime
        val code = tradeStatus.tradeStatusCode
        // Codes "2" and "3" get the accent color, and every other code gets the secondary color.
        // Putting the literal first means a null code takes the else branch.
        if ("3" == code || "2" == code) {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
        } else {
            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        }
        tv.text = result
    }

}
