/*
 * Fills a ViewPager with up to three pages of broker stock cards: recent changes, then main
 * control, then heavyweight stocks. Only non-empty lists get a page, and pages keep that fixed
 * order. getCount counts the non-empty lists, and instantiateItem maps a position onto the
 * matching list by skipping the empty ones. Each page is an inflated container with one card per
 * entry. Tapping a card opens the holding detail screen for that stock and sends a tracking event
 * with the section label. When a section has exactly one entry, a learn-more card that opens the
 * position change tab is added after it.
 */
package com.dordevo.positionchange.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.common.utils.sub
import com.dordevo.positionchange.PositionChangeTabFragment
import com.dordevo.positionchange.R
import com.dordevo.positionchange.bean.BrokerRelatedBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.ten.BrokerHoldingDetailUI
import app.position.PositionAnalysisTracker

class BrokerHoldPagerAdapter(
    private val context: Context,
    val recentChangeList: List<BrokerRelatedBean.DataBean.recentChangeBean>,
    val controllingList: List<BrokerRelatedBean.DataBean.mainControlPanelBean>,
    private val bigPositionList: List<BrokerRelatedBean.DataBean.heavyweightStockBean>,
    val brokerCode: String,
    val brokerName: String
) : PagerAdapter() {

    /**
     * Counts one page per non-empty list, so empty recent changes with the other two lists filled
     * gives 2.
     */
    override fun getCount(): Int {
        var count = 0
        if (recentChangeList.isNotEmpty()) count++
        if (controllingList.isNotEmpty()) count++
        if (bigPositionList.isNotEmpty()) count++
        return count
    }

    /**
     * Each page object is the view itself (see instantiateItem), so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val pagerView = inflater.inflate(R.layout.pc_item_pager_broker_holding, container, false) as ViewGroup
        // Clears any children the layout inflates with, so the page holds only the cards added
        // below.
        pagerView.removeAllViews()

        // Pages follow the order recent changes, main control, heavyweight stocks; empty lists get no page.
        when (position) {
            // Page 0 is the first non-empty list in section order.
            0 -> {
                if (recentChangeList.isNotEmpty()) {
                    addRecentChangeViews(pagerView, inflater)
                } else if (controllingList.isNotEmpty()) {
                    addMainControlPanelViews(pagerView, inflater)
                } else if (bigPositionList.isNotEmpty()) {
                    addHeavyweightStockViews(pagerView, inflater)
                }
            }
            // If recent changes exist, page 1 is the next non-empty list. If they are empty, page
            // 0 was main control, so page 1 can only be heavyweight stocks. For example, empty
            // recent changes with two filled lists gives count 2, and position 1 shows heavyweight
            // stocks.
            1 -> {
                if (recentChangeList.isNotEmpty()) {
                    if (controllingList.isNotEmpty()) {
                        addMainControlPanelViews(pagerView, inflater)
                    } else if (bigPositionList.isNotEmpty()) {
                        addHeavyweightStockViews(pagerView, inflater)
                    }
                } else {
                    addHeavyweightStockViews(pagerView, inflater)
                }
            }
            // Position 2 exists only when count is 3, which means all three lists are non-empty.
            2 -> addHeavyweightStockViews(pagerView, inflater)
        }

        // The page is attached here and returned as its own key, which isViewFromObject and
        // destroyItem rely on.
        container.addView(pagerView)
        return pagerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createItemView(container: ViewGroup, inflater: LayoutInflater): View {
        // Inflates without attaching, then adds the card to the container itself, so callers must
        // not add it again. The background is a 4dp rounded fill with a 1dp divider-colored
        // stroke.
        return inflater.inflate(R.layout.pc_item_broker_holding, container, false).also { view ->
            container.addView(view)
            view.background = DrawableUtils2.solidRoundRectWithStroke(
                ResourceUtils.getColor(R.color.hs_foreground),
                4f.dpToPx,
                ResourceUtils.getColor(R.color.hs_divider),
                1f.dpToPx.toInt()
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createLearnMoreView(container: ViewGroup, inflater: LayoutInflater): View {
        // Unlike createItemView, this card is not attached here; the callers add it to the
        // container.
        return inflater.inflate(R.layout.pc_item_broker_learn_more_change, container, false).also { view ->
            view.background = DrawableUtils2.solidRoundRectWithStroke(
                ResourceUtils.getColor(R.color.hs_foreground),
                4f.dpToPx,
                ResourceUtils.getColor(R.color.hs_divider),
                1f.dpToPx.toInt()
            )
            view.onMultiClickWithDefaults {
                // The context must be a FragmentActivity, or this cast throws when the card is
                // tapped.
                val bundle = PageContentBundles.toBundleFromActivity(context as FragmentActivity)
                bundle.putString("path_from", "4")
                PositionChangeTabFragment.start(context, bundle)
            }
        }
    }

    /**
     * Describes the tapped stock by code, numeric data type and name, and builds a one-element
     * list holding only the broker's code and name.
     */
    private fun openHoldingDetail(code: String, dataType: Int, name: String) {
        val hs = StockBaseInfo().apply {
            stockCode = code
            this.dataType = dataType
            stockName = name
        }
        val list = ArrayList<StockBaseInfo>().apply {
            add(StockBaseInfo().apply {
                stockCode = brokerCode
                stockName = brokerName
            })
        }
        // The broker is the only element of the list, at index 0, and 0 is the value passed.
        BrokerHoldingDetailUI.start(context, hs, list, 0)
    }

    private fun addHeavyweightStockViews(
        container: ViewGroup, inflater: LayoutInflater
    ) {
        // Each entry gets one card; createItemView has already attached it to the page.
        for (data in bigPositionList) {
            val itemView = createItemView(container, inflater)
            itemView.onMultiClickWithDefaults {
                // The data type arrives as a string and is parsed to an int before opening the
                // detail screen.
                openHoldingDetail(data.stockCode, TextFormatUtils.parseInt(data.dataType), data.stockName)
                PositionAnalysisTracker.trackBrokerOverviewClick(
                    "重仓股票",
                    brokerCode,
                    data.stockCode
                )
            }
            // Heavyweight cards show the stock name as given, with no fallback for an empty name.
            itemView.findViewById<TextView>(R.id.tv_position_name).setText(data.stockName)
            itemView.findViewById<TextView>(R.id.tv_p1_value)
                .setText(TextFormatUtils.appendPercentOrFallback(data.positionPercent, "--"))
            itemView.findViewById<TextView>(R.id.tv_p1)
                .setText(ResourceUtils.getString(R.string.qt_position_percent))
            // When changeRatio is null, the tv_p2 label is left as the layout sets it. A leading
            // "-" picks the underweight label and anything else picks overweight, so "-1.2" is
            // underweight and "0" is overweight.
            data.changeRatio?.let {
                if (it.startsWith("-")) {
                    itemView.findViewById<TextView>(R.id.tv_p2)
                        .setText(ResourceUtils.getString(R.string.qt_underweight))
                } else {
                    itemView.findViewById<TextView>(R.id.tv_p2)
                        .setText(ResourceUtils.getString(R.string.qt_overweight))
                }
            }
            // The same ratio feeds both the signed text, with "--" as fallback, and the rise/fall
            // color.
            itemView.findViewById<RiseFallTextView>(R.id.tv_p2_value).apply {
                setText(TextFormatUtils.signedPercentOrFallback(data.changeRatio, "--"))
                setTextColorByRefer(data.changeRatio)
            }
        }

        // The learn-more card is added only when the section has exactly one card.
        if (bigPositionList.size == 1) {
            container.addView(createLearnMoreView(container, inflater))
        }
    }

    private fun addMainControlPanelViews(
        container: ViewGroup, inflater: LayoutInflater
    ) {
        // This loop follows the same card steps as the heavyweight section, with a different
        // tracking label and first metric.
        for (data in controllingList) {
            val itemView = createItemView(container, inflater)
            itemView.onMultiClickWithDefaults {
                openHoldingDetail(data.stockCode, TextFormatUtils.parseInt(data.dataType), data.stockName)
                PositionAnalysisTracker.trackBrokerOverviewClick(
                    "主力控盘",
                    brokerCode,
                    data.stockCode
                )
            }
            itemView.findViewById<TextView>(R.id.tv_position_name).setText(data.stockName)
            // The first metric here is holdingRatio, labelled as shareholder hold percent.
            itemView.findViewById<TextView>(R.id.tv_p1_value)
                .setText(TextFormatUtils.appendPercentOrFallback(data.holdingRatio, "--"))
            itemView.findViewById<TextView>(R.id.tv_p1)
                .setText(ResourceUtils.getString(R.string.qt_shareholder_hold_percent))
            // The label rule matches the heavyweight section: a leading "-" means underweight,
            // anything else overweight, and null leaves the label unset.
            data.changeRatio?.let {
                if (it.startsWith("-")) {
                    itemView.findViewById<TextView>(R.id.tv_p2)
                        .setText(ResourceUtils.getString(R.string.qt_underweight))
                } else {
                    itemView.findViewById<TextView>(R.id.tv_p2)
                        .setText(ResourceUtils.getString(R.string.qt_overweight))
                }
            }
            itemView.findViewById<RiseFallTextView>(R.id.tv_p2_value).apply {
                setText(TextFormatUtils.signedPercentOrFallback(data.changeRatio, "--"))
                setTextColorByRefer(data.changeRatio)
            }
        }

        // As with the other sections, the learn-more card follows only a single card.
        if (controllingList.size == 1) {
            container.addView(createLearnMoreView(container, inflater))
        }
    }

    private fun addRecentChangeViews(
        container: ViewGroup, inflater: LayoutInflater
    ) {
        // Recent-change cards also carry tags and a different second metric; tv_p2's label is
        // never set in this section.
        for (data in recentChangeList) {
            val itemView = createItemView(container, inflater)
            itemView.onMultiClickWithDefaults {
                openHoldingDetail(data.stockCode, TextFormatUtils.parseInt(data.dataType), data.stockName)
                PositionAnalysisTracker.trackBrokerOverviewClick(
                    "近期异动",
                    brokerCode,
                    data.stockCode
                )
            }
            // Only this section falls back to "--" when the stock name is empty.
            itemView.findViewById<TextView>(R.id.tv_position_name)
                .setText(TextFormatUtils.fallbackIfEmpty(data.stockName, "--"))
            itemView.findViewById<TextView>(R.id.tv_p1_value)
                .setText(TextFormatUtils.appendPercentOrFallback(data.proportion, "--"))
            // TextUtils.equals handles null, so a null code or anything other than "T1" gets the
            // deposit label.
            if (TextUtils.equals(data.marketTransferTypeCode, "T1")) {
                itemView.findViewById<TextView>(R.id.tv_p1)
                    .setText(ResourceUtils.getString(R.string.qt_transfer_percent))
            } else {
                itemView.findViewById<TextView>(R.id.tv_p1)
                    .setText(ResourceUtils.getString(R.string.qt_deposit_percent))
            }
            // The second metric and its color both come from maxFluctuation rather than
            // changeRatio.
            itemView.findViewById<RiseFallTextView>(R.id.tv_p2_value).apply {
                setText(TextFormatUtils.signedPercentOrFallback(data.maxFluctuation, "--"))
                setTextColorByRefer(data.maxFluctuation)
            }

            itemView.findViewById<LinearLayout>(R.id.ll_top_content).apply {
                // Each controlPanel entry becomes one tag view in the card's top row, in list
                // order.
                data.controlPanel.forEach { tag ->
                    (inflater.inflate(
                        R.layout.pc_layout_broker_holding_tag, this, false
                    ) as TextView).apply {
                        // Whether a tag is cut with sub(0, 1) depends on there being exactly three
                        // entries in recentChangeList, not on how many tags this entry has.
                        setText(if (recentChangeList.size == 3) tag.sub(0, 1) else tag)
                        // Tags get a 1.5dp rounded fill with a 0.5dp red stroke.
                        background = DrawableUtils2.solidRoundRectWithStroke(
                            ResourceUtils.getColor(R.color.hs_foreground),
                            1.5f.dpToPx,
                            ResourceUtils.getColor(R.color.hs_red),
                            0.5f.dpToPx.toInt()
                        )
                        // The tag was inflated without attaching, so it is added to the row here.
                        addView(this)
                    }
                }
            }
        }

        // A lone recent-change card gets the learn-more card after it.
        if (recentChangeList.size == 1) {
            container.addView(createLearnMoreView(container, inflater))
        }
    }


}
