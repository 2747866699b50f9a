/*
 * Shows a stock's right-side panel as a SmartTabLayout tab strip over a pager of child fragments,
 * one per entry of the kline_right_type string array. Arguments flow from instance() into
 * parseArgs(), are copied into each page's Bundle by getArgs(), and getFragmentName() picks each
 * page's class by its index, preType and dataType. initContentView() builds the pager once the
 * view exists. Readiness checks and pull-to-refresh go to whichever page is current, and
 * data-change events are passed on to an outside listener.
 */
package com.draledor.stock.ui.k.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.right.AllDayUSWeavesFragment
import com.dordevo.quotes.ui.detail.k.right.AllDayUsDetailDealStatisticsFragment
import com.dordevo.quotes.ui.detail.k.right.DealStatisticalFragment
import com.dordevo.quotes.ui.detail.k.right.HKWeavesFragment
import com.dordevo.quotes.ui.detail.k.right.USWeavesFragment
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.controls.viewPager.NoScrollViewPager
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.FutureDataTypeUtil
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import callback.DisallowInterceptCallback
import app.type.TypeChecker
import app.contract.ConditionSource
import router.ProviderHub
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlin.jvm.JvmStatic

class KlineRightBaseFragment : BaseRightFragment(), DisallowInterceptCallback, PtrRefresh, ConditionSource {

    // Implemented by child pages that support pull-to-refresh
    interface Refreshable {
        fun onPtrRefresh()
    }

    private var tabLayout: SmartTabLayout? = null
    private var viewPager: NoScrollViewPager? = null

    private var pages: FragmentPagerItems? = null
    private var adapter: FragmentPagerItemAdapter? = null

    private var stockCode: String? = null
    private var stockName: String? = null
    private var dataType = 0
    private var type = 0
    /**
     * Starts at 1, the same default instance() uses; parseArgs overwrites it, and Bundle.getInt
     * yields 0 if the key is absent.
     */
    private var preType = 1
    private var dataListener: DisallowInterceptCallback? = null

    private fun initContentView(mainView: View) {
        tabLayout = mainView.findViewById<View>(R.id.smartTabLayout) as SmartTabLayout
        viewPager = mainView.findViewById<View>(R.id.viewPager) as NoScrollViewPager

        tabLayout!!.setDividerColors(ResourceUtils.getColor(R.color.qt_k_divider))

        viewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Persists the chosen index so the next build of this panel reopens on it, since
                // it is read back below for non-crypto types.
                AppSettings.setSavePagesWeavesDeal(position)
                // Only index 0 gets the first label, and any other index is reported with the
                // second.
                val clickName = if (position == 0) "逐笔明细" else "成交统计"
                StockDetailTracker.reportStockModuleClick(
                    stockCode,
                    stockName,
                    dataType,
                    "分时图位",
                    clickName,
                )
            }
        })

        pages = FragmentPagerItems(activity)
        val items = resources.getStringArray(R.array.kline_right_type)
        // Tab titles come from the string array, while each page's class comes from
        // getFragmentName for the same index; each page gets its own fresh Bundle from getArgs().
        items.indices.forEach {
            pages!!.add(FragmentInfo.create(items[it], getFragmentName(it), getArgs()))
        }
        adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        viewPager!!.adapter = adapter

        // Called after the adapter is attached because SmartTabLayout builds its tabs from the
        // pager's adapter.
        tabLayout!!.setViewPager(viewPager)

        // Crypto types always open on page 0 and also lose the tab strip below, so the saved index
        // is ignored for them.
        if (TypeUtil.isCryptoType(dataType)) {
            viewPager!!.currentItem = 0
        } else {
            viewPager!!.currentItem = AppSettings.getSavePagesWeavesDeal()
        }

        if (TypeUtil.isCryptoType(dataType)) {
            tabLayout!!.visibility = View.GONE
        }
    }

    fun setDataListener(dataListener: DisallowInterceptCallback?) {
        this.dataListener = dataListener
    }

    /**
     * Answers for the current page only: false before the view exists, when no adapter is set, or
     * when that page is not a ConditionSource.
     */
    override fun isReady(): Boolean {
        if (viewPager != null) {
            val pos = viewPager!!.currentItem
            val adp = viewPager!!.adapter as FragmentPagerItemAdapter?
            if (adp != null) {
                val fm = adp.getPage(pos)
                if (fm is ConditionSource) return fm.isReady()
            }
        }

        return false
    }

    /**
     * Forwards to the listener given through setDataListener, and is dropped while none is set.
     */
    override fun onDataChanged() {
        dataListener?.onDataChanged()
    }

    /**
     * Builds the arguments every child page reads: a StockBaseInfo carrying code, name and
     * dataType, plus TYPE and PRETYPE copied unchanged.
     */
    fun getArgs(): Bundle {
        return Bundle().apply {
            putParcelable("stock_base_info", StockBaseInfo().apply {
                this.dataType = this@KlineRightBaseFragment.dataType
                this.stockCode = this@KlineRightBaseFragment.stockCode
                this.stockName = this@KlineRightBaseFragment.stockName
            })
            putInt("TYPE", type)
            putInt("PRETYPE", preType)
        }
    }

    // Page 0 shows the tick-by-tick list for the market, other pages the deal statistics
    fun getFragmentName(position: Int): Class<out Fragment> {
        // Checks run in order and the first match wins: is99(preType) overrides every dataType
        // test, isCategoryZ comes before the market tests, third-market or HK is tested before US,
        // and unmatched types fall back to HKWeavesFragment. For example, with is99 false,
        // position 1 gives DealStatisticalFragment whatever dataType is.
        return if (position == 0) {
            if (TypeChecker.is99(preType)) {
                AllDayUSWeavesFragment::class.java
            } else {
                if (FutureDataTypeUtil.isCategoryZ(dataType)) {
                    USWeavesFragment::class.java
                } else {
                    when {
                        StockCodeUtils.isThirdMarket(dataType) || StockCodeUtils.isHkMarket(dataType) -> HKWeavesFragment::class.java
                        StockCodeUtils.isUsMarket(dataType) -> USWeavesFragment::class.java
                        // This crypto check takes dataType as a string, and the page class is
                        // supplied by the quotes detail provider.
                        MarketTypeChecker.isCrypto(dataType.toString()) -> ProviderHub.getQuotesDetailProvider().getCryptoWeavesFragmentClass()
                        else -> HKWeavesFragment::class.java
                    }
                }
            }
        } else {
            if (TypeChecker.is99(preType)) {
                AllDayUsDetailDealStatisticsFragment::class.java
            } else {
                DealStatisticalFragment::class.java
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.kline_right_base_layout

    /**
     * Needs the view to exist because viewPager is force-unwrapped; only the visible page is
     * refreshed, and pages that are not Refreshable ignore it.
     */
    override fun onPtrRefresh() {
        val position = viewPager!!.currentItem
        val pagerAdapter = viewPager!!.adapter
        val fragment = (pagerAdapter as FragmentPagerItemAdapter).getPage(position)
        if (fragment is Refreshable) fragment.onPtrRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pager setup waits until here because it needs the inflated layout and
        // childFragmentManager.
        initContentView(view)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Keys match those written by instance(); a missing int key reads as 0.
        stockCode = args.getString("stock_code")
        stockName = args.getString("stock_name")
        dataType = args.getInt("stock_type")
        type = args.getInt("TYPE")
        preType = args.getInt("PRETYPE")
        return super.parseArgs(context, args)
    }

    companion object {
        @JvmStatic
        fun instance(stockCode: String?, stockName: String?, dataType: Int, type: Int = 0, preType: Int = 1): KlineRightBaseFragment {
            return Bundle().apply {
                putString("stock_code", stockCode)
                putString("stock_name", stockName)
                putInt("stock_type", dataType)
                putInt("TYPE", type)
                putInt("PRETYPE", preType)
            }.let {
                KlineRightBaseFragment().apply { arguments = it }
            }
        }
    }
}
