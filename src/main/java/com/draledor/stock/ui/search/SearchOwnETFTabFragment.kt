/*
 * Shows a two-tab screen for one stock, with both tabs backed by SearchOwnETFListFragment, and
 * replaces the title bar content with the stock's name followed by a fixed suffix string. start
 * packs the StockBaseInfo into the arguments under "stock_base_info" and launches this fragment
 * through CommonActivity. getFragmentArgs then forwards that same parcel to each tab along with a
 * type_etf flag, and onViewCreated reads it again to fill the title.
 */
package com.draledor.stock.ui.search

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo

class SearchOwnETFTabFragment : TabBaseFragment() {
    companion object {
        fun start(context: Context, stockBaseInfo: StockBaseInfo){
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info",stockBaseInfo)
            CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(SearchOwnETFTabFragment::class.java)
                .setBundle(bundle)
                .start3(context)
        }
    }

    override fun useFixedLayout(): Boolean {
        return true
    }

    /**
     * Position 0, the first of the two titles from getTabTitles, gets type_etf 0, and any other
     * position gets 1. The StockBaseInfo is copied from this fragment's own arguments, so it is
     * null if the fragment was opened without start.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        bundle.putParcelable("stock_base_info",arguments?.getParcelable<StockBaseInfo>("stock_base_info"))
        if(position == 0){
            bundle.putInt("type_etf",0)
        }else{
            bundle.putInt("type_etf",1)
        }
        return bundle
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return SearchOwnETFListFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        return arrayOf(ResourceUtils.getStringById(R.string.qt_own_etf_tab_all),ResourceUtils.getStringById(R.string.qt_own_etf_tab_near))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stockBaseInfo = arguments?.getParcelable<StockBaseInfo>("stock_base_info")
        // The content_view's layout params are cast to MarginLayoutParams, so the cast throws if
        // the container uses another kind; the 12dp side margins are written back before the
        // custom title is added.
        getHsTitleBar()?.findViewById<ViewGroup?>(R.id.content_view)?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = UiUtil.dipToPxInt(12)
            lp.rightMargin = UiUtil.dipToPxInt(12)
            it.layoutParams = lp

            // Existing children are cleared first so that only the inflated title layout remains;
            // it is inflated with attachToRoot false and then added exactly once.
            it.removeAllViews()
            val inflate = LayoutInflater.from(context).inflate(R.layout.qt_layout_search_etf_title, it, false)
            val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
            // A null stockName leaves the title empty; a long name is cut with an ending ellipsis
            // while the suffix view keeps its own text.
            tvTitle.text = stockBaseInfo?.stockName
            tvTitle.ellipsize = TextUtils.TruncateAt.END
            tvTitle.paint.isFakeBoldText = true
            val tvTitleEnd = inflate.findViewById<TextView>(R.id.tv_title_end)
            tvTitleEnd.text = ResourceUtils.getStringById(R.string.us_own_etf)
            tvTitleEnd.paint.isFakeBoldText = true
            it.addView(inflate)
        }
    }
}
