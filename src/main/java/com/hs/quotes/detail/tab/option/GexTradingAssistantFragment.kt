/*
 * Hosts a three-page options assistant screen: a tab strip and a ViewPager2 whose pages are each a
 * GexTradingAssistantListFragment, given its page index as "gex_assistant_type". Swiping is turned
 * off, so tab clicks drive page changes and page changes re-select the tab. The search box only
 * acts as a button that opens a separate search screen. A help icon is added to the title bar only
 * when a non-empty study URL comes back. The delay view's visibility is computed once at creation
 * and again whenever the CurrentUsOption permission changes.
 */
package com.hs.quotes.detail.tab.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.OptionQuoteHelper
import com.hs.quotes.detail.R
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hs.quotes.detail.tab.option.widget.GexSmartTabLayout2
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.getInvestStudy
import com.draledor.stock.ext.toResStr
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.market.SearchEditText
import com.draledor.stock.ui.market.optionchain.ui.OptionDelayView
import app.invest.InvestTipProvider
import base.presenter.Presenter
import gex.stats.GexTracker
import router.ProviderHub

@Route(path = "/quotes_detail/gexTradingAssistant")
@Redirect(androidType = "/quotes_detail/gexTradingAssistant", redirectType = ["\n            GEXOptionAssistantList\n            GEX交易助手\n        "])
class GexTradingAssistantFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView and first read in onViewCreated, which runs after it, so these
     * lateinit fields are set before any use.
     */
    private lateinit var tabLayout: GexSmartTabLayout2
    private lateinit var viewPager: ViewPager2
    private lateinit var delayView: OptionDelayView

    /**
     * The list size sets the adapter's item count, so the page positions are 0..2, the same ids
     * that GexTradingAssistantType defines.
     */
    private val tabTitles = listOf(
        R.string.trade_app_6_4.toResStr(),
        R.string.trade_app_6_5.toResStr(),
        R.string.trade_app_6_6.toResStr()
    )

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Reports on every visibility notification, the first and every later one, because isFirst
        // is not checked.
        GexTracker.reportListPageview()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_gex_trading_assistant, container, false)
        tabLayout = inflate.findViewById(R.id.gex_tabLayout)
        viewPager = inflate.findViewById(R.id.viewPager)
        delayView = inflate.findViewById(R.id.delayView)
        val searchBox = inflate.findViewById<SearchEditText>(R.id.search_edit_text)
        searchBox?.let { sb ->
            sb.searchLayout.setBackgroundResource(R.drawable.gex_assistant_search_edit_bg)
            // Removing the key listener, focus and cursor means a tap never opens the keyboard and
            // only reaches the click handler below.
            sb.editText.keyListener = null
            sb.editText.isFocusable = false
            sb.editText.isFocusableInTouchMode = false
            sb.editText.isCursorVisible = false
            sb.editText.onMultiClickWithDefaults {
                // Opens a CommonActivity without a title bar that hosts the search fragment class
                // supplied by the trade provider.
                CommonActivity.ActivityBuilder()
                    .setTitleBar(false)
                    .setTargetClass(ProviderHub.getTradeProvider().getGexSearchFragmentClass())
                    .start(activity)
            }
        }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.apply {
            setTitleText(R.string.trade_app_6_2.toResStr())
            getInvestStudy(InvestTipProvider.CODE_D) { url ->
                if (url.isNotEmpty()) {
                    // Runs only for a non-empty URL, so without a study link the title bar gets no
                    // help icon.
                    addIconForRight(R.drawable.gex_assistant_help) {
                        ProviderHub.openLiveUrl(activity, url)
                    }
                }
            }
        }

        OptionQuoteHelper.updateVisibilityForMarket(delayView)
        // Permission types other than CurrentUsOption are ignored, so only that change triggers a
        // new visibility check.
        monitorPermissions { type, _ ->
            when (type) {
                PermissionType.CurrentUsOption -> OptionQuoteHelper.updateVisibilityForMarket(delayView)
                else -> {}
            }
        }

        // With swiping off, the page changes only through setCurrentItem from a tab click.
        viewPager.isUserInputEnabled = false
        tabLayout.setTabs(*tabTitles.toTypedArray())
        tabLayout.setOnTabClickListener { clickPosition ->
            viewPager.setCurrentItem(clickPosition)
        }
        tabLayout.targetPosition = 1
        // Each position gets a new list fragment. Its index goes into the arguments bundle so the
        // page can be rebuilt after recreation.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return GexTradingAssistantListFragment<Presenter<IView>>().apply {
                    arguments = Bundle().apply {
                        putInt("gex_assistant_type", position)
                    }
                }
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }

        // Keeps the tab highlight in step with the page when setCurrentItem moves the pager.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.selectTab(position)
            }
        })
    }
}
