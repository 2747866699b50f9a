/*
 * Shows a ranked list of brokers by positive or negative influence, chosen by the "influence_type"
 * argument. parseArgs stores the type, and initViews uses it to pick the rank icons, adds a
 * footer, tracks the scroll position and observes the list view model. onRefresh asks that view
 * model to load data for the current type. Loaded items go to onDataLoaded, and convertItem binds
 * each row. The update date is copied into an activity-scoped view model, so other fragments in
 * the same activity can read it.
 */
package com.dordevo.brokerranking

import adapter.ItemViewHolder
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ranking.BrokerRankingTracker
import base.presenter.Presenter
import com.dordevo.brokerranking.bean.InfluenceBean
import com.dordevo.brokerranking.viewmodel.InfluenceListVM
import com.dordevo.brokerranking.viewmodel.InfluenceTabVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.PageContentBundles
import kotlin.math.abs

/**
 * Broker ranking influence tab list fragment.
 */
class InfluenceListFragment : RecyclerFragment<InfluenceBean?, Presenter<IView?>?>(),
    RefreshGuard {
    /**
     * Absolute vertical scroll distance from the top of the list, kept current by the scroll
     * listener added in initViews.
     */
    private var scrollOffset = 0
    /**
     * Rank badges for the first twenty rows; adapter position 0 uses the first entry.
     */
    private val positiveIcons: List<Int> = listOf(
        R.drawable.qt_icon_positive1,
        R.drawable.qt_icon_positive2,
        R.drawable.qt_icon_positive3,
        R.drawable.qt_icon_positive4,
        R.drawable.qt_icon_positive5,
        R.drawable.qt_icon_positive6,
        R.drawable.qt_icon_positive7,
        R.drawable.qt_icon_positive8,
        R.drawable.qt_icon_positive9,
        R.drawable.qt_icon_positive10,
        R.drawable.qt_icon_positive11,
        R.drawable.qt_icon_positive12,
        R.drawable.qt_icon_positive13,
        R.drawable.qt_icon_positive14,
        R.drawable.qt_icon_positive15,
        R.drawable.qt_icon_positive16,
        R.drawable.qt_icon_positive17,
        R.drawable.qt_icon_positive18,
        R.drawable.qt_icon_positive19,
        R.drawable.qt_icon_positive20
    )
    /**
     * Badges used whenever the type is not positive, indexed the same way as the positive set.
     */
    private val negativeIcons: List<Int> = listOf(
        R.drawable.qt_icon_negative1,
        R.drawable.qt_icon_negative2,
        R.drawable.qt_icon_negative3,
        R.drawable.qt_icon_negative4,
        R.drawable.qt_icon_negative5,
        R.drawable.qt_icon_negative6,
        R.drawable.qt_icon_negative7,
        R.drawable.qt_icon_negative8,
        R.drawable.qt_icon_negative9,
        R.drawable.qt_icon_negative10,
        R.drawable.qt_icon_negative11,
        R.drawable.qt_icon_negative12,
        R.drawable.qt_icon_negative13,
        R.drawable.qt_icon_negative14,
        R.drawable.qt_icon_negative15,
        R.drawable.qt_icon_negative16,
        R.drawable.qt_icon_negative17,
        R.drawable.qt_icon_negative18,
        R.drawable.qt_icon_negative19,
        R.drawable.qt_icon_negative20
    )
    /**
     * Empty until initViews runs, so convertItem would hide every badge if it ran earlier.
     */
    private var iconList: List<Int> = emptyList()
    /**
     * Stays positive when the argument is missing.
     */
    private var influenceType = TYPE_INFLUENCE_POSITIVE
    private val listViewModel: InfluenceListVM by viewModels()
    /**
     * Scoped to the activity, so every fragment using activityViewModels in that activity gets the
     * same instance.
     */
    private val tabViewModel: InfluenceTabVM by activityViewModels()

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_broker_influence
    }

    override fun canDoRefresh(): Boolean {
        // Pull-to-refresh is only allowed while the list sits at its top.
        return scrollOffset <= 0
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Reads influenceType, so the result depends on parseArgs having stored it first.
        iconList = if (isPositiveInfluence) positiveIcons else negativeIcons
        if (parent != null) {
            val footerView = layoutInflater.inflate(
                R.layout.qt_footer_broker_ranking,
                parent as ViewGroup,
                false
            )
            val maskView = footerView.findViewById<View?>(R.id.view_mask)
            // The mask background uses two zero corner radii and two 16dp radii.
            maskView?.background = DrawableUtils2.solidRoundRectRadii(
                ResourceUtils.getColor(R.color.hs_foreground), 0f, 0f, dpToPx(16f), dpToPx(
                    16f
                )
            )
            adapter.setFooterView(footerView, false)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // computeVerticalScrollOffset returns the total offset rather than the
                    // per-event delta dy, so canDoRefresh sees the real position.
                    scrollOffset = recyclerView.computeVerticalScrollOffset()
                }
            })
            recyclerView?.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background))
            statusView?.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
        }
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        listViewModel.influenceList.observe(viewLifecycleOwner) { items: List<InfluenceBean>? ->
            submitList(items)
        }
        listViewModel.updateDate.observe(viewLifecycleOwner) { date: String? ->
            applyUpdateDate(
                date
            )
        }
    }

    override fun onRefresh() {
        resetPaging()
        // The request key is "positive" or "negative", not the longer argument value.
        listViewModel.loadInfluenceList(typeKey)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Any value other than the positive constant makes isPositiveInfluence false, so the list
        // is styled as negative, but typeLabel becomes empty.
        influenceType = args.getString("influence_type", TYPE_INFLUENCE_POSITIVE)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    override fun onLoadingTimeout() {
        // A loading timeout retries with a full refresh.
        onRefresh()
    }

    override fun getLoadingMode(): Int {
        return 2
    }

    override fun convertItem(helper: ItemViewHolder?, item: InfluenceBean?) {
        if (helper == null || item == null) {
            return
        }
        val itemPos = helper.position
        // Rows past the icon list get INVISIBLE rather than GONE, so the badge space is kept and
        // the columns stay aligned.
        if (itemPos < iconList.size) {
            helper.setImageRes(R.id.iv_index, iconList[itemPos])
            helper.setViewVisibility(R.id.iv_index, View.VISIBLE)
        } else {
            helper.setViewVisibility(R.id.iv_index, View.INVISIBLE)
        }
        helper.setText3(R.id.tv_name, TextFormatUtils.fallbackIfEmpty(item.brokerName, "--"))
        helper.setText3(R.id.tv_score, TextFormatUtils.fallbackIfEmpty(item.influence, "--"))
        val barView = helper.findView<View>(R.id.view_h_bar)
        // The bar scales 100 points to 80dp. For example, "45" gives 0.45 × 80dp = 36dp in pixels,
        // and "-30" gives 24dp after abs. Unparseable text gives 0, and values above 100 are wider
        // than 80dp.
        val barLength = TextFormatUtils.parseFloatOrZero(item.influence) / 100 * dpToPxInt(
            80
        )
        // Only an exact zero hides the bar. The old width is left as it is, but it cannot be seen.
        if (barLength == 0f) {
            barView.visibility = View.INVISIBLE
        } else {
            barView.visibility = View.VISIBLE
            val absLength = abs(barLength)
            val params = barView.layoutParams
            // toInt truncates, so widths below one pixel become 0.
            params.width = absLength.toInt()
            barView.layoutParams = params
        }
        // The bar color depends on the tab type, not on the sign of the row's value.
        barView.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(
                if (isPositiveInfluence) R.color.hs_accent else R.color.qt_color_5B8EDF
            ),
            dpToPx(2f)
        )
        helper.setText3(R.id.tv_buy_name, TextFormatUtils.fallbackIfEmpty(item.buyMostName, "--"))
        helper.setText3(R.id.tv_sell_name, TextFormatUtils.fallbackIfEmpty(item.sellMostName, "--"))
        val itemView = helper.getItemView()
        // The click handler captures this row's item, so a rebound holder gets a new handler for
        // its new item.
        onMultiClickWithDefaults(itemView) { view: View -> openBrokerDetail(item, view) }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    private val typeKey: String
        get() = if (isPositiveInfluence) "positive" else "negative"

    private val typeLabel: String
        get() {
            // This label is sent only to click tracking; an unknown type gives an empty label.
            return when (influenceType) {
                TYPE_INFLUENCE_POSITIVE -> "正向影响力"
                TYPE_INFLUENCE_NEGATIVE -> "负向影响力"
                else -> ""
            }
        }

    private fun submitList(items: List<InfluenceBean>?) {
        onDataLoaded(items)
    }

    private fun applyUpdateDate(date: String?) {
        tabViewModel.updateDate.value = date
    }

    private val isPositiveInfluence: Boolean
        get() = TextUtils.equals(TYPE_INFLUENCE_POSITIVE, influenceType)

    private fun openBrokerDetail(item: InfluenceBean, view: View) {
        // Opens the broker detail first and then records the click with the tab label and the
        // broker code.
        BrokerDetailFragment.launch(
            activity,
            item.brokerCode,
            item.brokerName,
            PageContentBundles.toBundleFromActivity(activity)
        )
        BrokerRankingTracker.trackBrokerClick(
            "影响力",
            typeLabel,
            item.brokerCode
        )
    }

    companion object {
        /**
         * These are argument values, kept separate from the shorter request keys built by typeKey.
         */
        private const val TYPE_INFLUENCE_POSITIVE = "positive_influence"
        private const val TYPE_INFLUENCE_NEGATIVE = "negative_influence"
    }
}
