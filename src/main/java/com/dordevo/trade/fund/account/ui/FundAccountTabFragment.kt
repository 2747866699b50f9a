/*
 * Shows two currency pages, an HKD account page and a US container page, in a ViewPager driven by
 * a tab strip. Selecting a tab publishes its index to TradeTabEventVM, and jump events from that
 * VM's global instance select a page. The activity-scoped FundVM supplies a scroll offset that
 * fades the tab header's background. The fragment registers as an EventBus2 listener in
 * onCreateView and unregisters in onDestroyView. Its onChanged callback reapplies the header
 * colour for the current theme.
 */
package com.dordevo.trade.fund.account.ui

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.api2.WhiteListManager
import app.quotes.ThemeMode
import base.presenter.Presenter
import com.dordevo.hs_ads.helper.MarqueeHelper
import com.dordevo.trade.R
import com.dordevo.trade.fund.home.FundVM
import com.dordevo.trade.tradetab.TradeTabEventVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import events.EventBus2
import trade.binding.FundAccountTabBinding

class FundAccountTabFragment : LazyFragment<Presenter<*>>(), EventBus2.Listener {
    companion object {
        fun newInstance(): FundAccountTabFragment {
            return FundAccountTabFragment()
        }
    }

    private lateinit var mBinding: FundAccountTabBinding
    private lateinit var mAdapter: MyPagerAdapter
    private val viewModel: FundVM by activityViewModels()

    /**
     * Builds its two pages once per adapter, in a fixed order: HKD at index 0, US at index 1.
     * Titles are read by the same position, so the trans_funds array needs at least two entries.
     */
    private class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val titles = ResourceUtils.getStringArray2(R.array.trans_funds)
        private val fragments: MutableList<Fragment> = ArrayList()

        init {
            fragments.add(FundAccountFragment.newInstance("HKD"))
            fragments.add(FundAccountContainerUsFragment.newInstance())
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FundAccountTabBinding.inflate(inflater, container, false)
        // Registered with each new view and removed in onDestroyView, so the two calls stay paired
        // across view recreation.
        EventBus2.getInstance().addListener(this)
        initView()
        bindPageListener()
        observeViewModel()

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().removeListener(this)
    }

    private fun initView() {
        mAdapter = MyPagerAdapter(childFragmentManager)
        mBinding.viewPager.adapter = mAdapter
        mBinding.tabLayout.setViewPagerSmoothScroll(false)
        mBinding.tabLayout.setViewPager(mBinding.viewPager)
        // The marquee is added only when the callback reports true; otherwise the container is
        // left as inflated.
        WhiteListManager.checkBiz47 { shown ->
            if (shown) {
                MarqueeHelper.showMarquee(requireActivity(), mBinding.marqueeContainer, 158)
            }
        }
    }

    private fun bindPageListener() {
        mBinding.tabLayout.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Publishes the selected index, so a position of 1 means the US page.
                TradeTabEventVM.setPageCurrencyIndex(position)
            }
        })
    }

   private fun observeViewModel() {
        TradeTabEventVM.getGlobal().jumpLiveData.observe(viewLifecycleOwner) {
            // A null event falls back to index 0, the HKD page.
            mBinding.viewPager.currentItem = it?.marketTabIndex ?: 0
        }
        viewModel.scrollYLD.observe(viewLifecycleOwner) {
            // The non-null assertion throws if the LiveData ever posts null.
            updateHeaderBackground(it!!)
        }
    }

    /**
     * Dark theme forces a transparent header. Otherwise it reapplies the fade for the last scroll
     * value, or for 0 (fully transparent) before any value has arrived.
     */
    override fun onChanged() {
        if (ThemeMode.isDarkTheme()) {
            mBinding.flTab.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
        } else {
            val yValue = viewModel.scrollYLD.value

            updateHeaderBackground(yValue ?: 0)
        }
    }

    // Fades the tab header from transparent to the foreground colour over the first scrollThreshold pixels.
    private fun updateHeaderBackground(scrollY: Int) {
        // Returns early when the fragment is not attached, since observers and listener callbacks
        // can reach this method.
        if (activity == null || !isAdded) {
            return
        }

        // Dark theme keeps the header transparent, as set in onChanged.
        if (ThemeMode.isDarkTheme()) return

        val startColor = ResourceUtils.getColor(R.color.transparent)
        val endColor = ResourceUtils.getColor(R.color.hs_foreground)
        if (scrollY <= scrollThreshold) {
            // For example, with a scrollThreshold of 264 px and scrollY of 132, the fraction is
            // 0.5, giving a colour halfway between transparent and hs_foreground. At exactly the
            // threshold the fraction is 1, which is the full end colour.
            val fraction = scrollY.toFloat() / scrollThreshold.toFloat()
            val currentColor = argbEvaluator.evaluate(fraction, startColor, endColor)
            mBinding.flTab.setBackgroundColor(currentColor as Int)
        } else {
            mBinding.flTab.setBackgroundColor(endColor)
        }
    }

    /**
     * One evaluator instance is reused for every fade step.
     */
    val argbEvaluator = ArgbEvaluator()
    /**
     * Computed once when the fragment is constructed, converting 88 dp to pixels for the current
     * display.
     */
    private val scrollThreshold = UiUtil.dipToPxInt(88)
}
