/*
 * Shows bond coupon lists split by currency, with a title bar, a tab strip and a ViewPager2. Tab
 * labels are the currency names of the adapter's SUPPORTED_CURRENCY_TABS, in the same order, so a
 * tab index and a page index always mean the same currency. A tab click moves the pager, and the
 * page-change callback moves the tab highlight, which keeps the two in sync both ways. The
 * starting currency comes from the bundle that start() writes.
 */
package com.dordevo.trade.account.security.asset.bondinterest

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import binding2.BondInterestContainerBinding
import com.hs.kmp.biz.common.constant.CurrencyType
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.common.tools.StatusBarUtils

/**
 * 债券券息分币种列表容器页（聚合页）。
 *
 * 标题栏 + 币种 Tab + ViewPager2。打开后按 arguments 中的初始币种代码定位到对应 Tab；
 * 找不到对应币种时停留在第一个 Tab。
 */
class BondInterestContainerFragment : Fragment() {

    private lateinit var binding: BondInterestContainerBinding

    /**
     * Missing arguments or a missing key both give an empty string here; the key must match the
     * one written in start().
     */
    private val initialCurrencyCode: String by lazy {
        arguments?.getString("initial_currency_code").orEmpty()
    }

    /**
     * A code that findCurrencyName cannot resolve gets an empty label but still keeps its
     * position.
     */
    private val currencyTabs: List<String> by lazy {
        BondInterestPagerAdapter.SUPPORTED_CURRENCY_TABS.map { CurrencyType.findCurrencyName(it.code).orEmpty() }
    }

    private val pagerAdapter by lazy { BondInterestPagerAdapter(this) }

    private fun initView() {
        // Android 15 以下由 StatusBarUtils 为标题栏适配状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.titleBar)
        }

        binding.viewPager.adapter = pagerAdapter
        // 预加载全部币种子页
        binding.viewPager.offscreenPageLimit = currencyTabs.size
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        binding.tabLayout.setTabs(*currencyTabs.toTypedArray())
        // The jump has no animation; onPageSelected then re-selects this same tab.
        binding.tabLayout.setOnTabClickListener { index ->
            binding.viewPager.setCurrentItem(index, false)
        }

        selectInitialTab()
    }

    /**
     * The match ignores case, so an argument of "usd" selects a tab coded "USD". With no match,
     * indexOfFirst gives -1 and the pager stays on page 0.
     */
    private fun selectInitialTab() {
        val index = BondInterestPagerAdapter.SUPPORTED_CURRENCY_TABS.indexOfFirst {
            it.code.equals(initialCurrencyCode, ignoreCase = true)
        }
        if (index < 0) return
        binding.viewPager.setCurrentItem(index, false)
        binding.tabLayout.selectTab(index)
    }

    /**
     * Kept as a field so that onDestroyView can unregister this same instance.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.tabLayout.selectTab(position)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BondInterestContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The callback touches binding, so it is removed before the view goes away.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set the lateinit binding; it would fail any earlier.
        initView()
    }

    companion object {
        /**
         * 打开券息详情聚合页。
         *
         * @param context 当前 Context；为空时不打开。
         * @param initialCurrencyCode 初始 Tab 的币种代码。
         */
        @JvmStatic
        fun start(context: Context?, initialCurrencyCode: String?) {
            // A null context opens nothing.
            if (context == null) return
            // The host activity has no title bar of its own, because this fragment draws titleBar.
            TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                .setTargetClass(BondInterestContainerFragment::class.java)
                .setTitleBar(false)
                .setBundle(Bundle().apply { putString("initial_currency_code", initialCurrencyCode) })
                .start3(context)
        }
    }
}
