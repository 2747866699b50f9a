/*
 * Hosts a five-tab screen of an ETF's components inside CommonActivity. start packs a
 * StockBaseInfo into the arguments. Every tab gets a SearchComponentListFragment carrying that
 * same info plus its tab index as component_type. onViewCreated replaces the title bar content
 * with the stock name and a component suffix, resizes the tab strip, then observes componentNums.
 * The ComponentViewModel is scoped to the hosting activity, so each emitted list rewrites the tab
 * labels with counts.
 */
package com.draledor.stock.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.search.viewmodel.ComponentViewModel

import android.content.Context

@Instrumented
class SearchComponentTabFragment : TabBaseFragment() {

    companion object {

        /**
         * 启动当前的Activity
         */
        fun start(context: Context, stockBaseInfo: StockBaseInfo) {
            // The stock_base_info key must match the one read back in getFragmentArgs and
            // onViewCreated.
            val bundle = Bundle()
            bundle.putParcelable("stock_base_info", stockBaseInfo)
            val builder = CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(SearchComponentTabFragment::class.java)
                .setBundle(bundle)
            builder.start3(context)
        }
    }

    /**
     * activityViewModels returns the instance held by the hosting activity, not one owned by this
     * fragment.
     */
    private val viewModelLazy: ComponentViewModel by activityViewModels()
    private val componentViewModel: ComponentViewModel
        get() = viewModelLazy


    /**
     * Assumes the tab strip's first child is the LinearLayout of tab views, each holding a
     * tv_tabItem TextView; the cast fails otherwise. numList must not be null, because the !!
     * throws on null.
     */
    fun updateTabCounts(numList: List<Int>?) {
        // 获取标签栏的第一层子控件（LinearLayout）
        val linearLayout = tabLayout.getChildAt(0) as LinearLayout
        for (i in numList!!.indices) {
            // 获取每一个 Tab 的容器
            if (i >= linearLayout.childCount) continue
            // Entries whose index has no matching tab view are skipped, so a list longer than the
            // tab count is safe.
            val tabItemContainer = linearLayout.getChildAt(i)
            val tvTabItem =
                tabItemContainer.findViewById<TextView>(R.id.tv_tabItem)
            // Each count is wrapped in parentheses; for example, a count of 12 becomes "(12)".
            val countText = "(" + numList[i].toString() + ")"
            // Each index uses the same string resource as getTabTitles at that position, as a
            // format pattern with countText as its argument. For the list [12, 3, 5, 2, 2], tab 2
            // gets the increase label formatted with "(5)". Any index from 5 up gets an empty
            // label.
            val text = when (i) {
                0 -> String.format(
                    ResourceUtils.getStringById(R.string.etf_component_tag_all),
                    countText
                )

                1 -> String.format(
                    ResourceUtils.getStringById(R.string.etf_component_tag_building),
                    countText
                )

                2 -> String.format(
                    ResourceUtils.getStringById(R.string.etf_component_tag_increase),
                    countText
                )

                3 -> String.format(
                    ResourceUtils.getStringById(R.string.etf_component_tag_reduce),
                    countText
                )

                4 -> String.format(
                    ResourceUtils.getStringById(R.string.etf_component_tag_closed),
                    countText
                )

                else -> ""
            }
            tvTabItem.text = text
        }
    }

    /**
     * Called once per tab position. Positions 0 to 4 become component_type and follow the order of
     * getTabTitles.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        // If this fragment has no arguments, the child bundle gets a null stock_base_info.
        bundle.putParcelable("stock_base_info", arguments?.getParcelable("stock_base_info"))
        bundle.putInt("component_type", position)
        return bundle
    }

    /**
     * Every position uses the same fragment class; tabs differ only by the component_type
     * argument.
     */
    override fun getFragmentName(position: Int): Class<out Fragment?> {
        return SearchComponentListFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        return arrayOf(
            ResourceUtils.getStringById(R.string.etf_component_tag_all),
            ResourceUtils.getStringById(R.string.etf_component_tag_building),
            ResourceUtils.getStringById(R.string.etf_component_tag_increase),
            ResourceUtils.getStringById(R.string.etf_component_tag_reduce),
            ResourceUtils.getStringById(R.string.etf_component_tag_closed)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the parcel are missing, stockBaseInfo is null and the title text is
        // set to null.
        val stockBaseInfo: StockBaseInfo? = arguments?.getParcelable("stock_base_info")

        val titleView = getHsTitleBar()
        if (titleView != null) {
            val contentView: ViewGroup? =
                titleView.findViewById(R.id.content_view)
            if (contentView != null) {
                // The cast assumes content_view sits in a parent whose layout params support
                // margins. It adds 12dp on each side.
                val params: ViewGroup.MarginLayoutParams =
                    contentView.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = UiUtil.dipToPxInt(12)
                params.rightMargin = UiUtil.dipToPxInt(12)
                contentView.layoutParams = params

                // Clears any existing title content, so the inflated layout becomes the only
                // child.
                contentView.removeAllViews()
                val layoutInflater = LayoutInflater.from(context)
                // attachToRoot is false, so contentView supplies only the layout params. The view
                // is added explicitly at the end of this block.
                val collectContent: View = layoutInflater.inflate(
                    R.layout.qt_layout_search_etf_title,
                    contentView,
                    false
                )
                val title = collectContent.findViewById<TextView>(R.id.tv_title)
                title.text = stockBaseInfo?.stockName
                // Long stock names are cut with an ellipsis, while the component suffix stays in
                // its own TextView.
                title.ellipsize = TextUtils.TruncateAt.END
                title.getPaint().setFakeBoldText(true)

                val titleEnd = collectContent.findViewById<TextView>(R.id.tv_title_end)
                titleEnd.text = ResourceUtils.getStringById(R.string.qt_component)
                titleEnd.getPaint().setFakeBoldText(true)
                contentView.addView(collectContent)
            }
        }

        val tabLayout = this.tabLayout
        if (tabLayout != null) {
            val layoutParams = tabLayout.layoutParams
            // Sets the tab strip height to 45dp with 7dp of bottom padding. The params are
            // assigned back so the new height takes effect.
            layoutParams.height = UiUtil.dipToPxInt(45)
            tabLayout.setPadding(0, 0, 0, UiUtil.dipToPxInt(7))
            tabLayout.layoutParams = layoutParams
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. A null emission
        // reaches the !! in updateTabCounts.
        componentViewModel.componentNums.observe(viewLifecycleOwner) { list -> updateTabCounts(list) }
    }
}
