/*
 * Shows the fund account's asset summary, and a notice banner for dividends that have not been
 * cleared. It uses a FundAccountVM owned by the parent fragment, so the parent and any sibling
 * under it see the same LiveData. onCreateView registers that ViewModel as a lifecycle observer,
 * then fills the label, binds the four shortcut buttons and starts observing. The observers write
 * amounts, profit colours and the banner state. Each button click also reports an event that
 * carries the fund type.
 */
package com.dordevo.trade.fund.account.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dordevo.app.HsModule
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment
import com.dordevo.trade.fund.account.util.FundDividendsNoticeReadHelper
import com.dordevo.trade.fund.account.vm.FundAccountVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.tool.EventTracker2
import router.ProviderHub
import trade.binding.FundAssetInfoBinding

class FundAssetInfoFragment : HsInitLoadFragment<FundAccountVM>() {

    companion object {
        fun newInstance(): FundAssetInfoFragment {
            return FundAssetInfoFragment()
        }
    }

    private lateinit var binding: FundAssetInfoBinding
    
    /**
     * Opts out of the lazy loading offered by HsInitLoadFragment.
     */
    override fun isLazyLoadEnabled(): Boolean = false

    /**
     * Scoping to requireParentFragment() shares one instance with the parent and its other
     * children. Hosting this fragment directly in an activity makes requireParentFragment() throw
     * IllegalStateException.
     */
    override fun initViewModel(): FundAccountVM =
        ViewModelProvider(requireParentFragment())[FundAccountVM::class.java]

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FundAssetInfoBinding.inflate(inflater, container, false)
    
        // 添加生命周期观察者
        lifecycle.addObserver(viewModel)
      
        // The label is built once from the current fundType. A later change of fundType does not
        // update it.
        initView()
        bindClickListeners()
        observeOwnViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    
    private fun bindClickListeners() {
        // 收益流水
        binding.btnRevenueStreams.onMultiClick {
            // The fund type goes to the income-flow list as its config string.
            TransCommonActivity.start(context, FundIncomeFlowFragment::class.java, BaseFundListFragment.config(viewModel.fundType.toString()))
            EventTracker2.logEventArgs("Trade_Fund_FunctionClicks", "交易-基金-功能区", arrayOf("para", "收益流水"), arrayOf("type", viewModel.fundType.toString()))
            // The trailing numbers 1 to 4 in these reports tell the four shortcut buttons apart.
            ConditionOrderTracker.instance.reportFundAccountFunctionClick(viewModel.fundType.toString(), 1)
        }
        // 资金流水
        binding.btnCapitalStreams.onMultiClick {
            // Only "HKD" and "USD" map to a list code. Any other fund type yields null, so nothing
            // opens, but both tracking calls below still fire.
            when(viewModel.fundType.toString()) {
                "HKD" -> {
                    "K"
                }
                "USD" -> {
                    "P"
                }
                else -> { null }
            }?.also { 
                TradeRouter.openGarlaLinListWithArgs(activity, it, CapitalBizParentType.FUND.bizID.toString())
            }
            EventTracker2.logEventArgs("Trade_Fund_FunctionClicks", "交易-基金-功能区", arrayOf("para", "资金流水"), arrayOf("type", viewModel.fundType.toString()))
            ConditionOrderTracker.instance.reportFundAccountFunctionClick(viewModel.fundType.toString(), 2)
        }
        
        // 基金分红
        binding.btnFundDividends.onMultiClick {
            FundDividendsListFragment.start(activity)
            ConditionOrderTracker.instance.reportDividendEntryClick()
            ConditionOrderTracker.instance.reportFundAccountFunctionClick(viewModel.fundType.toString(), 3)
        }

        binding.btnManageMoney.onMultiClick {
            ProviderHub.openModule(activity, HsModule.WEALTH,null)
            ConditionOrderTracker.instance.reportFundAccountFunctionClick(viewModel.fundType.toString(), 4)
        }
    }

    private fun initView() {
        // 设置默认值
        binding.tvLabelTotal.text = ResourceUtils.getFormattedString(R.string. ts_fund_total_asserts, viewModel.fundType.toString())
    }

    private fun observeOwnViewModel() {
        // Every emission rewrites all four asset fields, so the view always reflects the latest
        // snapshot.
        viewModel.fundCapitalInfoLD.observe(viewLifecycleOwner) { fundCapitalInfo ->
            binding.totalAssertsTV.text = TextFormatUtils.formatAmount(fundCapitalInfo.assetBalance).formatAmountSpan(0.538f)
            // The decimal part is drawn at about half size. For example, a total of "1,234.56"
            // keeps "1,234" full size and shrinks ".56" to 0.538 of it.
            binding.tvYesterdayProfit.text = TextFormatUtils.format2AmountSignNullPlaceholder(fundCapitalInfo.preProfit).formatAmountSpan(0.545f)
            // The colour follows the raw profit value rather than the formatted string.
            binding.tvYesterdayProfit.setTextColorByRefer(fundCapitalInfo.preProfit)
            binding.tvTotalProfit.text = TextFormatUtils.format2AmountSignNullPlaceholder(fundCapitalInfo.totalProfit)
            binding.tvTotalProfit.setTextColorByRefer(fundCapitalInfo.totalProfit)
            TextFormatUtils.setFormattedText(binding.transitTV, fundCapitalInfo.transitBalance)
        }

        // Position profit comes from its own LiveData and may update independently of the capital
        // info.
        viewModel.positionTotalProfitLD.observe(viewLifecycleOwner) { profit ->
            binding.tvPositionProfit.text = TextFormatUtils.format2AmountSignNullPlaceholder(profit)
            binding.tvPositionProfit.setTextColorByRefer(profit)
        }

        viewModel.getFundDividendsNoticeBeanLD().observe(viewLifecycleOwner) { fundDividendsList ->
            val dividendsNotice = binding.fundDividendsNotice
            // A null list counts as empty. Only dividends not yet marked under the clear key count
            // as uncleared.
            val unClearedList = fundDividendsList?.filter { !FundDividendsNoticeReadHelper.isRead(it.dividendId, "sp_fund_dividends_notice_clear") } ?: emptyList()
            // Zero hides the banner. One shows that dividend's full text with a close icon. Two or
            // more show a summary that opens a dialog.
            when (unClearedList.size) {
                0 -> {
                    dividendsNotice.root.visibility = View.GONE
                }
                1 -> {
                    val target = unClearedList[0]
                    dividendsNotice.root.visibility = View.VISIBLE
                    dividendsNotice.ivClose.setImageResource(R.drawable.cm_ic_close_tips_arrow_yellow)
                    dividendsNotice.tvTips.text = target.getCompleteInfo()
                    dividendsNotice.ivClose.onMultiClick {
                        dividendsNotice.root.visibility = View.GONE
                        // Closing marks the whole list as cleared under the clear key, so the next
                        // emission filters these dividends out and hides the banner.
                        FundDividendsNoticeReadHelper.setFundDividendsRead(unClearedList, "sp_fund_dividends_notice_clear")
                        ConditionOrderTracker.instance.reportDividendCleanClick()
                    }
                    dividendsNotice.root.onMultiClick {
                        FundDividendsListFragment.start(activity)
                        ConditionOrderTracker.instance.reportDividendMsgClick(target.productName)
                    }
                    // Showing the single notice marks it read through the overload without a key.
                    // That is a separate record from the clear key used on close.
                    FundDividendsNoticeReadHelper.setFundDividendsRead(unClearedList)
                }
                else -> {
                    dividendsNotice.root.visibility = View.VISIBLE
                    // The unread count covers only the uncleared items. For example, 3 uncleared
                    // with 1 unread shows the count text with 1, while 0 unread falls back to the
                    // plain "look" text.
                    val unreadCount = FundDividendsNoticeReadHelper.getUnReadCount(unClearedList)
                    dividendsNotice.tvTips.text = if (unreadCount == 0 ) ResourceToolExt.toResStr(R.string.ts_look_fund_devidends) else ResourceToolExt.toResStr(R.string.ts_increase_fund_dividends_info, unreadCount)
                    dividendsNotice.ivClose.setImageResource(R.drawable.cm_ic_open_tips_arrow_yellow)
                    dividendsNotice.root.onMultiClick { 
                        // The first callback hides the banner. The second resets the text to the
                        // plain "look" wording.
                        FundDividendsDialogFragment(unClearedList, {
                            dividendsNotice.root.visibility = View.GONE
                        }, {
                            dividendsNotice.tvTips.text = ResourceToolExt.toResStr(R.string.ts_look_fund_devidends)
                        }).show(childFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * Shrinks everything from the first "." to the end by the given scale. Strings without a dot
     * come back with no span.
     */
    private fun String.formatAmountSpan(scale: Float): SpannableString {
        var htmlStr = this
        val hk = SpannableString(htmlStr)
        if (htmlStr.contains(".")) {
            hk.setSpan(RelativeSizeSpan(scale), htmlStr.indexOf("."), htmlStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return hk
    }
}
