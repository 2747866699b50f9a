/*
 * Shows an interest summary screen for one stock type and hosts a pager of interest list pages
 * below it. The arguments read in onCreate, a stock type and a short-white flag, decide several
 * things later on: the currency in the title, whether the detail group and tabs are visible, which
 * tab title array is used, and the arguments each page gets. Amounts arrive as strings through
 * LiveData on a view model shared with the host activity, and the monthly amount switches the
 * screen between its success and empty states. A tip dialog is shown on first visibility while the
 * view model's tip flag is set, and the companion builds the same arguments for both ways of
 * opening the screen.
 */
package com.dordevo.trade.account.interest.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.R
import com.dordevo.trade.account.interest.vm.InterestShareViewModel
import com.dordevo.trade.account.interest.vm.InterestViewModel
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.HsInitLoadFragment
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.draledor.common.tools.StatusBarUtils
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter
import router.ProviderHub
import trade.binding.FragmentInterestTabBinding

/**
 * 利息TAB容器Fragment
 * 展示利息概览和分类利息列表
 */
class InterestTabFragment : HsInitLoadFragment<InterestViewModel>() {

    private lateinit var binding: FragmentInterestTabBinding

    /**
     * Scoped to the host activity, so any other fragment of that activity that asks for this type
     * gets the same instance; this fragment only reads from it.
     */
    private val shareViewModel by activityViewModels<InterestShareViewModel>()

    /**
     * Created on first access, so the context is taken at that moment rather than when the
     * fragment is constructed.
     */
    private val dialog by lazy {
        DialogWidget(context)
    }

    /**
     * Stays false unless the arguments set it, and it only changes the outcome for stock type "K".
     */
    private var shortWhite = false

    override fun isLazyLoadEnabled(): Boolean = false

    override fun initViewModel(): InterestViewModel {
        return ViewModelProvider(this).get(InterestViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the stock type is never set and shortWhite stays false; a missing type
        // string becomes "", which falls into every else branch below (RMB, hidden tabs, HK/A tab
        // titles).
        arguments?.let { args ->
            shortWhite = args.getBoolean(KEY_SHOW_SHORT_WHITE, false)
            viewModel.setStockType(args.getString(KEY_STOCK_TYPE) ?: "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Every view access in this class goes through this binding, so it has to be assigned
        // before onViewCreated calls initViews.
        binding = FragmentInterestTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Status bar padding is only adjusted below API 35.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.hsTitleBar)
        }
        // 设置标题
        binding.hsTitleBar.setTitleText(getString(R.string.ts_acc_interest))
        if (viewModel.isInvestStudyEnabled()) {
            // The help icon is added only when the view model allows it; a tap passes a callback
            // that opens the URL the view model supplies.
            binding.hsTitleBar.addIconForRight(R.drawable.trans_cond_question) {
                viewModel.toInvestStudy(
                    callback = { url ->
                        ProviderHub.openLiveUrl(context, url)
                    })
            }
        }

        // 更新总利息标题
        updateTotalInterestTitle()

        // 设置ViewPager
        setupViewPager()

        // 观察利息数据
        observeInterestData()
    }

    /**
     * 将参数传到对应的子页面里
     */
    private fun getFragmentArgs(position: Int): Bundle {
        // Position 0 gets 1 and position 1 gets 2 as the second argument, and both are stamped
        // with the time the pager is built; any later position gets an empty Bundle.
        val args = when (position) {
            0 -> {
                BaseInterestFragment.getArgs(viewModel.getStockType(), 1, System.currentTimeMillis(), false)
            }
            1 -> BaseInterestFragment.getArgs(viewModel.getStockType(), 2, System.currentTimeMillis(), false)
            else -> Bundle()
        }
        return args
    }

    private fun getFragmentName(position: Int): Class<out Fragment>? {
        // The same class is returned for every position, so the null check in setupViewPager never
        // drops a tab.
        return InterestFragment::class.java
    }

    private fun getTabTitles(): Array<String> {
        // Example: start(ctx, "K") defaults hkShortWhite to true and so uses the US tab titles,
        // while "K" with false uses the HK/A titles.
        return when (viewModel.getStockType()) {
            "K" -> if (shortWhite) {
                resources.getStringArray(R.array.interest_tabs_us) // 港美短美
            } else {
                resources.getStringArray(R.array.interest_tabs_hk_a) // 港美短港
            }
            "P" -> resources.getStringArray(R.array.interest_tabs_us)
            else -> resources.getStringArray(R.array.interest_tabs_hk_a)
        }
    }

    private fun setupViewPager() {

        val tabs: Array<String> = getTabTitles()

        val items = FragmentPagerItems(activity)
        // When the fragment is not added, no pages are created and the adapter is left empty.
        if (isAdded) {
            for (index in tabs.indices) {
                if (getFragmentName(index) != null) {
                    items.add(
                        FragmentInfo.create(
                            tabs[index], getFragmentName(index),
                            getFragmentArgs(index)
                        )
                    )
                }
            }
        }
        // Tab适配器
        val adapter = FragmentPagerItemAdapter(childFragmentManager, items)
        binding.viewPager.adapter = adapter

        // With the limit equal to the tab count, every page is kept once it has been created, so
        // switching tabs does not rebuild them.
        binding.viewPager.offscreenPageLimit = tabs.size
        // 关联TabLayout
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    /**
     * 更新总利息标题（根据股票类型显示不同币种）
     */
    private fun updateTotalInterestTitle() {
        // "P" uses the dollar label and shows details and tabs, "K" uses HK money and shows them
        // only with shortWhite, and any other type uses RMB and hides both.
        val stockType = viewModel.getStockType()
        // 获取币种单位
        var currency: String = when (stockType) {
            "P" -> getString(R.string.dollar)
            "K" -> getString(R.string.hkmoney)
            else -> getString(R.string.rmb)
        }
        // 设置明细和Tab的显示
        if (stockType == "P") {
            binding.groupInterestDetail.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.VISIBLE
        } else if (stockType == "K") {
            binding.groupInterestDetail.visibility = if (shortWhite) View.VISIBLE else View.GONE
            binding.tabLayout.visibility = if (shortWhite) View.VISIBLE else View.GONE
        } else {
            binding.groupInterestDetail.visibility = View.GONE
            binding.tabLayout.visibility = View.GONE
        }
        // The title joins the total interest label and the currency through the two-placeholder
        // string resource.
        binding.tvMoneyTips.text = String.format(
            getString(
                R.string._s_s,
                getString(R.string.total_interest), currency
            )
        )
    }

    /**
     * 观察利息数据变化
     */
    private fun observeInterestData() {
        // 月结利息
        shareViewModel.getMonthlyInterestLD().observe(viewLifecycleOwner) { amount ->
            if (TextFormatUtils.parseDoubleOrZero(amount) > 0)  {
                showSuccess()
            } else {
                showEmpty()
            }
            binding.tvMonthlyInterest.text = formatAmount(amount)
        }

        // 融资利息
        shareViewModel.getFinancingInterestLD().observe(viewLifecycleOwner) { amount ->
            binding.tvFinancingInterestValue.text = formatAmount(amount)
        }

        // 融券利息
        shareViewModel.getShortInterestLD().observe(viewLifecycleOwner) { amount ->
            binding.tvLendingInterestValue.text = formatAmount(amount)
        }
    }

    /**
     * 格式化金额，没有数据时显示默认值
     */
    private fun formatAmount(amount: String?): String {
        // Null or empty amounts show the default placeholder instead of a formatted number.
        return if (amount.isNullOrEmpty()) {
            getString(R.string.default_value)
        } else {
            TextFormatUtils.format2Amount(amount)
        }
    }

    override fun onFirstVisible() {
        // The tip flag is cleared before the dialog opens, so the tip is not offered again even if
        // the dialog is closed some other way.
        if (viewModel.isFirstShowTips() && !dialog.isShowing) {
            viewModel.dismissFirstShowTips()
            dialog.showMessageWithButton(
                getString(R.string.interest_dialog_tips),
                getString(R.string.i_got_ti)
            ) {
                dialog.dismiss()
            }
        }
    }

    companion object {
        private const val KEY_STOCK_TYPE = "stockType"
        private const val KEY_SHOW_SHORT_WHITE = "shortWhite"

        /**
         * 创建Bundle
         */
        private fun createArgs(stockType: String?, hkShortWhite: Boolean): Bundle {
            // Both keys are always written; a null stock type is stored as null and read back as
            // "" in onCreate.
            return Bundle().apply {
                putString(KEY_STOCK_TYPE, stockType)
                putBoolean(KEY_SHOW_SHORT_WHITE, hkShortWhite)
            }
        }


        /**
         * 启动页面
         * @param context 上下文
         * @param hkShortWhite 是否显示港美短美（默认true）
         * @param stockType 股票类型（P=美股，K=港股，其他为A股）
         */
        @JvmStatic
        fun start(context: Context?, stockType: String?, hkShortWhite: Boolean = true) {
            // A null context makes the call do nothing.
            if (context == null) return
            // The fragment is hosted in a translucent-status activity with its title bar turned
            // off, because the fragment draws its own title bar.
            val builder = TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                .setBundle(createArgs(stockType, hkShortWhite))
                .setTargetClass(InterestTabFragment::class.java)
                .setTitleBar(false) // 不显示标题栏

            builder.start(context)
        }

        /**
         * 创建Fragment实例
         */
        @JvmStatic
        fun newInstance(stockType: String, hkShortWhite: Boolean): InterestTabFragment {
            // Unlike start, this requires a non-null stock type and has no default for the flag.
            return InterestTabFragment().apply {
                arguments = createArgs(stockType, hkShortWhite)
            }
        }
    }
}
