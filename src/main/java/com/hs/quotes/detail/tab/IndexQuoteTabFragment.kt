/*
 * Quote tab for index-type instruments that assembles its layout from child fragments and handles
 * pull-to-refresh. When type is "0", onViewCreated adds the basic, advertising, banner and
 * portrait children right away. It then posts a runnable that adds the up/down count and component
 * list children for secondary stock types. canPullToRefresh decides from the portrait gesture
 * state and the scroll layout whether a refresh may start, and onPtrRefresh refreshes the portrait
 * fragment and then each child fragment that implements PtrRefresh.
 */
package com.hs.quotes.detail.tab

import android.os.Bundle
import android.view.View
import com.hs.quotes.detail.R
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.config.QuotesConfig
import com.draledor.controls.scrollable.NestedScrollableLayout
import com.draledor.stock.ui.market.fragment.rank.ComponentListFragmentNew
import com.draledor.stock.ui.market.homequotes.marketfragment.UpAndDownStockCountFragment
import handler.HandlerUtil
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrRefresh

class IndexQuoteTabFragment : BaseQuoteTabFragment(), PtrRefresh {

    override fun canPullToRefresh(): Boolean {
        if (portraitFragment == null) {
            return false
        }

        // Refresh is refused unless isDown is exactly false, with null also refusing. It is also
        // refused if scrollView is not a NestedScrollableLayout, because the safe casts then yield
        // null.
        if (portraitFragment?.gestureLayout?.isDown != false || (scrollView as? NestedScrollableLayout)?.isCanPullToRefresh != true || (scrollView as? NestedScrollableLayout)?.ismDisallowIntercept() == true) {
            return false
        }
        // Pull-to-refresh starts only once the content is scrolled to its top.
        if (PtrDefaultHandler.canChildScrollUp(scrollView)) {
            return false
        }
        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_detail_fragment_quote_index_tab
    }

    override fun onPtrRefresh() {
        portraitFragment?.onRefresh()
        for (f in childFragmentManager.fragments.orEmpty()) {
            if (f is PtrRefresh) {
                f.onPtrRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == "0") {
            loadBasicFragment()
            addCenterAdvertise()
            addBannerFragment()
            addPortraitFragment()
        }

        // stockBaseInfo is read when the runnable runs, not when it is created.
        pendingRunnable = Runnable {
            //涨跌比率 涨跌家数，
            if (TypeUtil.isSecondaryStockType(stockBaseInfo.dataType)) {
                val upDownStockCountFragment = UpAndDownStockCountFragment.newInstance(
                    stockBaseInfo.dataType,
                    stockBaseInfo.stockCode
                );
                replaceChildFragment(R.id.up_down_rate, upDownStockCountFragment, null, false)
            } 

            // The divider and title are shown only when the component list is added beneath them.
            if (TypeUtil.isSecondaryStockType(stockBaseInfo.dataType)) {
                view.findViewById<View>(R.id.view_component_divider)?.visibility = View.VISIBLE
                view.findViewById<View>(R.id.tv_component_title)?.visibility = View.VISIBLE
                val componentListFragment = ComponentListFragmentNew();
                val bundle = Bundle();
                bundle.putParcelable("stock_base_info", stockBaseInfo);
                componentListFragment.arguments = bundle
                replaceChildFragment(R.id.component, componentListFragment, null, false)
                // Posted so componentListFragment.scrollableView is read on a later message, after the child
                // fragment has had a chance to create its view.
                scrollView.post {
                    if ((scrollView as? NestedScrollableLayout)?.helper != null) {
                        (scrollView as? NestedScrollableLayout)?.helper?.setFallbackView(componentListFragment.scrollableView)
                    }
                }
            }
            // Clearing the field after the run marks that no work is still pending.
            pendingRunnable = null
        }
        // The runnable runs immediately when QuotesConfig.isNoRealtime is true and after one
        // second otherwise.
        HandlerUtil.postDelayed(
            pendingRunnable,
            if (QuotesConfig.isNoRealtime) 0L else 1000L
        )
    }
}
