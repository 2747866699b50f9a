/*
 * Binds a sticky-header list that groups IPO stock events by trade date, with a date header view
 * (type 0) and a stock-rows view (type 1) for each date. onBindViewHolder picks the binder by view
 * type: bindHeader fills the date line, and fillStockRows inflates one row per stock into the
 * item's container. The same bindHeader also redraws the floating header that the sticky widget
 * gets from getStickView and refreshes through updateStickView. Every "today" check compares
 * tradeDate as a string with the current date formatted as yyyy-MM-dd.
 */
package com.dordevo.ipo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.ipo.bean.IpoFollowStockEventBean
import com.dordevo.ipo.fragment.IPODetailsTabFragment
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipo.ui.widget.sticky.StickyAdapter
import com.dordevo.ipos.R
import com.dordevo.lib.basekit.utils.DateUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.setVisible
import ui.binding.IpoFEventStocksBinding
import ui.binding.IpoFItemBinding
import ui.binding.IpoFollowItemDataContentBinding
import java.util.Date

class IPOFollowEventAdapter(list: MutableList<IpoFollowStockEventBean.IpoTrend>) :
        BaseMultiItemQuickAdapter<IpoFollowStockEventBean.IpoTrend, BaseViewHolder>(list),StickyAdapter {

    /**
     * Stays null unless the secondary constructor is used, and the row click handler passes it to
     * the details screen.
     */
    private var context: Context? = null

    constructor(context: Context, list: MutableList<IpoFollowStockEventBean.IpoTrend>) : this(
        list
    ) {
        this.context = context
    }

    /**
     * The view type numbers registered here are the ones onBindViewHolder switches on: 0 for the
     * date header and 1 for the stock rows.
     */
    init {
        addItemType(
            0,
            R.layout.ipo_item_follow_head
        )
        addItemType(
            1,
            R.layout.ipo_item_follow_data
        )
    }

    /**
     * The base adapter calls this during onBindViewHolder, but the binding for both view types
     * happens in the onBindViewHolder override below.
     */
    override fun convert(helper: BaseViewHolder, item: IpoFollowStockEventBean.IpoTrend?) {

    }

    /**
     * Rebuilds the stock rows for one date. It returns before touching the container when the item
     * is null, and leaves the container empty when stockList is null or empty.
     */
    private fun fillStockRows(dataBinding: IpoFEventStocksBinding, item: IpoFollowStockEventBean.IpoTrend?) {
        if (item == null) {
            return
        }
        dataBinding.eventStocks.removeAllViews()
        val data = item.stockList ?: return
        if (data.isEmpty()) {
            return
        }
        val size = data.size
        dataBinding.eventStocks.run {
            removeAllViews()
            // The today check is plain string equality, so a tradeDate in any form other than
            // yyyy-MM-dd always gets the other-day background.
            setBackgroundResource(if (TextUtils.equals(item.tradeDate,DateUtils.formatDate(
                    Date(), "yyyy-MM-dd"))) R.drawable.ipo_follow_bg_event_today else R.drawable.ipo_follow_bg_event_other_day)

            data.forEachIndexed { index, stock ->
                val binding = IpoFollowItemDataContentBinding.inflate(mLayoutInflater)
                // A missing name or code shows "--" instead of blank text.
                binding.ipoContentStockName.text = if (!stock.securityName.isNullOrEmpty()) stock.securityName else "--"
                binding.ipoContentStockCode.text = if (!stock.securityCode.isNullOrEmpty()) stock.securityCode else "--"
                // A null trendStatus hides the label. A non-null code other than 1 or 2 keeps the
                // label visible but with empty text, so 3 gives a visible blank label.
                binding.ipoContentLabel.visibility = if (stock.trendStatus == null) View.GONE else View.VISIBLE
                binding.ipoContentLabel.text = when (stock.trendStatus ?: -1) {
                    1 -> ResourceUtils.getStringById(R.string.ipo_follow_status_ipo)
                    2 -> ResourceUtils.getStringById(R.string.ipo_follow_status_trading)
                    else -> ""
                }
                // The type and code views are shown only when securityCode is non-empty, so rows
                // without a code show just the name.
                binding.ipoContentStockType.visibility = if (stock.securityCode.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.ipoContentStockCode.visibility = if (!stock.securityCode.isNullOrEmpty()) View.VISIBLE else View.GONE
                // 事件状态和更多指示符
                val statusLayoutParams = binding.ipoContentStatus.layoutParams as ConstraintLayout.LayoutParams
                val arrowLayoutParams = binding.ipoContentArrow.layoutParams as ConstraintLayout.LayoutParams
                // With a code, status and arrow are centred on the whole row; without one, they
                // are centred on the name line alone.
                if (!stock.securityCode.isNullOrEmpty()) {
                    statusLayoutParams.topToTop = R.id.ipoContentRoot
                    statusLayoutParams.bottomToBottom = R.id.ipoContentRoot
                    arrowLayoutParams.topToTop = R.id.ipoContentRoot
                    arrowLayoutParams.bottomToBottom = R.id.ipoContentRoot
                } else {
                    statusLayoutParams.topToTop = R.id.ipoContentStockName
                    statusLayoutParams.bottomToBottom = R.id.ipoContentStockName
                    arrowLayoutParams.topToTop = R.id.ipoContentStockName
                    arrowLayoutParams.bottomToBottom = R.id.ipoContentStockName
                }
                // Assigning the params back is what makes the views apply the changed constraints.
                binding.ipoContentStatus.layoutParams = statusLayoutParams
                binding.ipoContentArrow.layoutParams = arrowLayoutParams
                binding.ipoContentStatus.text = when(stock.stockStatus) {
                    "1" -> ResourceUtils.getStringById(R.string.ipo_application_proof)
                    "2" -> ResourceUtils.getStringById(R.string.ipo_post_hearing)
                    "3" -> ResourceUtils.getStringById(R.string.ipo_start_an_ipo)
                    "4" -> ResourceUtils.getFormattedString(R.string.ipo_deadline_sub,
                        DateUtils.convertDateString(stock.applyEndTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"))
                    "5" -> ResourceUtils.getStringById(R.string.ipo_listing_document)
                    "6" -> ResourceUtils.getStringById(R.string.ipo_offering_document)
                    "7" -> ResourceUtils.getStringById(R.string.ipo_announcement_winging)
                    "8" -> {
                        val startTime = stock.tradeStartTime
                        val endTime = stock.tradeEndTime
                        // If both times are missing, the no-trading text is shown. Otherwise a
                        // missing side becomes empty, so a start of 16:15 with no end gives
                        // "16:15-".
                        if ((startTime.isNullOrEmpty()) && (endTime.isNullOrEmpty())) {
                            ResourceUtils.getStringById(R.string.ipo_grey_market_no)
                        } else {
                            val startText = if (!startTime.isNullOrEmpty()) DateUtils
                                .convertDateString(stock.tradeStartTime, "yyyy-MM-dd HH:mm:ss", "HH:mm") else ""
                            val endText = if (!endTime.isNullOrEmpty()) DateUtils
                                .convertDateString(stock.tradeEndTime, "yyyy-MM-dd HH:mm:ss", "HH:mm") else ""
                            ResourceUtils.getFormattedString(R.string.ipo_grey_market, "$startText-$endText")
                        }
                    }
                    "9" -> ResourceUtils.getStringById(R.string.ipo_listing)
                    "10" -> ResourceUtils.getStringById(R.string.ipo_delayed_listing)
                    else -> ""
                }
                // The status colour follows the same today check as the container background.
                binding.ipoContentStatus.setTextColor(ResourceUtils.getColor(if (TextUtils.equals(item.tradeDate,DateUtils.formatDate(
                        Date(), "yyyy-MM-dd")))R.color.ipo_follow_new_stock else R.color.ipo_follow_color_has_stock))
                binding.ipoContentSub.visibility = if (stock.applyId == null) View.GONE else View.VISIBLE
                // The divider is hidden only under the last row: with 3 stocks, rows 0 and 1 show
                // it and row 2 does not.
                binding.ipoContentLine.visibility = if (index != size - 1) View.VISIBLE else View.GONE

                // The click copies the row's identifiers into a NewStockBean, using 0 as the id
                // when ipoId is null, and opens the details screen with the adapter's context.
                binding.root.setOnClickListener {
                    val bean = NewStockBean().apply {
                        securityName = stock.securityName
                        securityCode = stock.securityCode
                        dataType = stock.dataType
                        listingType = stock.listingType
                        id = stock.ipoId?.toLong() ?: 0
                    }
                    IPODetailsTabFragment.start(this@IPOFollowEventAdapter.context, bean, false, false, 0)
                }
                addView(binding.root)
            }
        }
    }

    /**
     * p is the adapter position, and only position 0 hides the top dash line. Today's date gets a
     * localized "today" suffix, the checked colour and the selected circle; any other date,
     * including a null item, gets the plain text, unchecked colour and plain circle.
     */
    @SuppressLint("SetTextI18n")
    private fun bindHeader(p: Int, binding: IpoFItemBinding, item: IpoFollowStockEventBean.IpoTrend?) {
        binding.topDashLine.setVisible(p != 0)

        if (TextUtils.equals(item?.tradeDate,DateUtils.formatDate(Date(), "yyyy-MM-dd"))) {
            "${item?.tradeDate} (${ResourceUtils.getStringById(R.string.today)})".also { binding.ipoFItemDate.text = it }
            binding.ipoFItemDate.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_time_check))
        } else {
            binding.ipoFItemDate.text = item?.tradeDate
            binding.ipoFItemDate.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_time_uncheck))
        }
        binding.ipoFItemPoint.setImageResource(if (TextUtils.equals(item?.tradeDate,DateUtils.formatDate(
                Date(), "yyyy-MM-dd"))) R.drawable.ipo_follow_date_circle_selected else R.drawable.ipo_follow_date_circle)
    }

    /**
     * position counts the adapter's header views, so headerLayoutCount is subtracted to get the
     * data index, while bindHeader still gets the raw position for its dash-line rule.
     */
    override fun updateStickView(stickView: View?, position: Int) {
        if (stickView == null) return
        val item = getItem(position - headerLayoutCount)
        val binding = IpoFItemBinding.bind(stickView)

        bindHeader(position, binding, item)
    }

    override fun getStickView(parent: ViewGroup?): View {
        // A null parent gives a bare View in place of an inflated header.
        if (parent == null) return View(null)
        val stickView = LayoutInflater.from(parent.context).inflate(R.layout.ipo_item_follow_head, parent, false)
        val binding = IpoFItemBinding.bind(stickView)
        // Unlike list headers, the floating copy gets the hs_foreground background and never shows
        // the top dash line.
        binding.root.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
        binding.topDashLine.setVisible(false)
        return stickView
    }


    /**
     * The base class binds first, then the type-specific binder runs. View types other than 0 and
     * 1 get nothing beyond the base binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position - headerLayoutCount)
        when (holder.itemViewType) {
            0 -> {
                val binding = IpoFItemBinding.bind(holder.itemView)
                bindHeader(position, binding, item)
            }
            1 -> {
                val binding = IpoFEventStocksBinding.bind(holder.itemView)
                fillStockRows(binding, item)
            }
        }
    }
}
