/*
 * Binds the rows of an order-detail list through a sectioned, multi-type RecyclerView adapter from
 * the BaseRecyclerViewAdapterHelper library. Section header items go to convertHead, which uses
 * the header layout passed to the constructor. All other items go to convert, which picks a bind
 * method by the holder's view type and safe-casts the item to the bean that method needs. The init
 * block registers each type id with its layout, so a new row kind needs a constant, an addItemType
 * call and, if it shows data, a branch in convert. selectedExecutionIds is shared by the record
 * binders and decides which rows are drawn in the accent color.
 */
package com.dordevo.trade.order.orderdetail.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.getLocale
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailRecordInfoBean
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionEntrustRecordItem
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionLeg
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionName
import com.dordevo.trade.order.orderdetail.bean.OrderDetailCouponItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailEntrustRecordItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFareItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFilledHeaderItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFuturesRecordItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoHeader
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoItem
import com.dordevo.trade.order.orderdetail.vm.getStr
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.formatChinese
import com.draledor.common.tools.formatGroupedNumber
import com.draledor.common.tools.orDoubleDash
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResStr
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toDate
import com.draledor.stock.ext.toDateOrNull
import com.draledor.stock.ext.toFormatStr

import orderlist.DescriptionItem
import orderlist.FilledOrderItem
import orderlist.OrderIdsItem
import orderlist.SectionItem

import java.util.Date

/**
 * The adapter starts with null data, and the context is used only to build the footer spacer in
 * init. Every bind method sets colors, padding and visibility on both branches of its conditions
 * because holders are recycled between items of the same type.
 */
class OrderInfoAdapter(context: Context?) : BaseSectionMultiItemQuickAdapter<SectionItem<*>, BaseViewHolder>(R.layout.ts_item_order_ifno_header,
    null) {

    /**
     * 点击了查看说明
     */
    private val IV_QUESTION = R.id.iv_question

    /**
     * 成交价格
     */
    private val TV_DEAL_PRICE = R.id.tv_dealPrice

    /**
     * 收起
     */
    private val ORDER_HEADER_ARROW = R.id.order_header_arrow

    /**
     * 成交价格时间
     */
    private val TV_DEAL_TIME = R.id.tv_time

    /**
     * Id of the date view in the execution record layouts. It holds the MM-dd part of a timestamp,
     * or the raw or parsed date string when there is no timestamp.
     */
    private val TV_DATE = R.id.tv_date

    /**
     * Id of the filled-quantity view shared by the entrust, futures and combined-option record
     * binders.
     */
    private val TV_DEAL_COUNT = R.id.tv_deal_count

    /**
     * Id of the entrust price view used by bindEntrustRecord and bindCombinedOptionEntrust.
     */
    private val TV_DEAL_ENTRUST_PRICE = R.id.tv_entrustPrice

    /**
     * Id of the detail button whose click is forwarded through addOnClickListener in
     * bindDetailButton.
     */
    private val TV_BTN_DETAIL = R.id.order_detail_btn

    /**
     * Execution report ids to highlight. A record whose executionReportId() is in this list uses
     * the accent color, and while the list is null no record is highlighted.
     */
    private var selectedExecutionIds: List<String>? = null

    /**
     * Maps a direction code to a color resource id and resolves it with toResColor. For example, 3
     * gives hs_trans_buy, 4 gives hs_cm_blue, and null or 5 falls through to hs_text_primary.
     */
    private fun getDirectionColor(direction: Int?): Int {
        return (if (direction == 1 || direction == 3) {
            R.color.hs_trans_buy
        } else if (direction == 2 || direction == 4) {
            R.color.hs_cm_blue
        } else {
            R.color.hs_text_primary
        }).toResColor()
    }

    /**
     * View type ids that must match the itemType reported by each item. Each id must be unique and
     * registered in init. Ids 8, 12, 15, 19 and 20 have no branch in convert, so their layouts are
     * shown exactly as inflated.
     */
    companion object {
        private const val TYPE_INFO_ITEM = 1
        private const val TYPE_ARROW_RIGHT = 2
        private const val TYPE_COUPON_ITEM = 3
        private const val TYPE_FARE_ITEM = 4
        /**
         * Listed out of numeric order, but it only needs to differ from the other ids. convert
         * binds it the same way as TYPE_FARE_ITEM, and only the layout differs.
         */
        private const val TYPE_FARE_CRYPTO_ITEM = 22
        private const val TYPE_FARE_HEADER_ITEM = 5
        private const val TYPE_NO_FARE_ITEM = 6
        private const val TYPE_ENTRUST_RECORD_ITEM = 7
        private const val TYPE_ENTRUST_RECORD_HEADER_ITEM = 8
        private const val TYPE_DETAIL_BUTTON_ITEM = 9
        private const val TYPE_FILLED_HEADER_ITEM = 10
        private const val TYPE_FILLED_RECORD_ITEM = 11
        private const val TYPE_FUTURES_FARE_ITEM = 12
        private const val TYPE_FUTURES_DETAIL_BUTTON_ITEM = 13
        private const val TYPE_FUTURES_RECORD_ITEM = 14
        private const val TYPE_FUTURES_RECORD_HEADER_ITEM = 15
        private const val TYPE_COMBINED_OPTION_NAME_ITEM = 16
        private const val TYPE_COMBINED_OPTION_LEG_ITEM = 18
        private const val TYPE_COMBINED_OPTION_LEG_LABEL_ITEM = 19
        private const val TYPE_COMBINED_OPTION_ENTRUST_RECORD_HEADER_ITEM = 20
        private const val TYPE_COMBINED_OPTION_ENTRUST_RECORD_ITEM = 21
    }

    /**
     * 绑定按钮
     */
    private fun bindDetailButton(holder: BaseViewHolder, item: OrderIdsItem) {
        // Only registers the child click. The item carries nothing that this row displays.
        holder.addOnClickListener(TV_BTN_DETAIL)
    }

    /**
     * 绑定优惠券
     */
    private fun bindCoupon(holder: BaseViewHolder, item: OrderDetailCouponItem) {
        // When item.t is null, the three coupon fields receive null text, while the money text
        // still comes from the item itself.
        holder.setText(R.id.tvCouponName, item.t?.giftNameShow)
        holder.setText(R.id.tvCouponMoney, item.moneyShow)
        holder.setText(R.id.tvCouponStatusValue, item.t?.relationStatusText)
        holder.setText(R.id.tvCouponStatusReason, item.t?.relationStatusReason)
    }

    /**
     * 绑定委托成交记录项
     */
    @SuppressLint("SetTextI18n")
    private fun bindEntrustRecord(holder: BaseViewHolder, item: OrderDetailEntrustRecordItem) {
        // An item without a record returns early and leaves the recycled row's previous content in
        // place.
        val record = item.t ?: return

        // A null selection list is treated as not selected.
        val isSelected = selectedExecutionIds?.contains(record.executionReportId()) ?: false
        val accentColor = R.color.hs_accent.toResColor()
        val normalColor = R.color.hs_text_primary.toResColor()
        val secondaryColor = R.color.hs_text_second.toResColor()

        // When OptionUtils.isValidStockIdLegacy accepts the security type, the trade_app_18_21
        // string is appended to the grouped amount. Otherwise only the grouped amount is shown.
        val dealCount = if (OptionUtils.isValidStockIdLegacy(item.securityType)) {
            "${record.businessAmount.formatGroupedNumber()}${R.string.trade_app_18_21.toResStr()}"
        } else {
            record.businessAmount.formatGroupedNumber()
        }
        holder.setText(TV_DEAL_COUNT, dealCount)
        holder.setTextColor(TV_DEAL_COUNT, if (isSelected) accentColor else normalColor)

        holder.setText(TV_DEAL_ENTRUST_PRICE, record.businessPrice)
        holder.setTextColor(TV_DEAL_ENTRUST_PRICE, if (isSelected) accentColor else secondaryColor)

        // A positive timestamp is formatted with the exchange's locale into MM-dd and HH:mm:ss. A
        // null, zero or negative timestamp falls back to the record's raw businessDate and
        // businessTime strings.
        val businessTimestamp = record.businessTimestamp?.takeIf { it > 0 }
        if (businessTimestamp != null) {
            holder.setText(TV_DATE, businessTimestamp.toFormatStr("MM-dd", item.exchangeType.getLocale()))
            if (holder.setText(TV_DEAL_TIME, businessTimestamp.toFormatStr("HH:mm:ss", item.exchangeType.getLocale())) == null) {
                holder.setText(TV_DATE, record.businessDate)
                holder.setText(TV_DEAL_TIME, record.businessTime)
            }
        } else {
            holder.setText(TV_DATE, record.businessDate)
            holder.setText(TV_DEAL_TIME, record.businessTime)
        }

        // The selected state turns every text in the row to the accent color. When not selected,
        // the count, date and balance use the primary color and the price and time use the
        // secondary color.
        holder.setTextColor(TV_DATE, if (isSelected) accentColor else normalColor)
        holder.setTextColor(TV_DEAL_TIME, if (isSelected) accentColor else secondaryColor)

        holder.setText(TV_DEAL_PRICE, record.businessBalance.formatGroupedNumber())
        holder.setTextColor(TV_DEAL_PRICE, if (isSelected) accentColor else normalColor)

        // The last record of a group gets an 11dp bottom padding instead of 5dp, which leaves a
        // gap before the next section.
        holder.itemView.setPadding(
            holder.itemView.paddingStart,
            holder.itemView.paddingTop,
            holder.itemView.paddingEnd,
            if (item.isLastItem) 11.dpToPxInt() else 5.dpToPxInt()
        )
    }

    /**
     * 绑定费用项
     */
    private fun bindFare(holder: BaseViewHolder, item: OrderDetailFareItem) {
        holder.setText(R.id.order_info_left_label, item.key)
        holder.setText(R.id.order_info_right_value, item.value)
        // Same last-item rule as the info rows: 15dp bottom padding for the final fare and 5dp
        // otherwise.
        holder.itemView.setPadding(
            holder.itemView.paddingStart,
            holder.itemView.paddingTop,
            holder.itemView.paddingEnd,
            if (item.isLastItem) 15.dpToPxInt() else 5.dpToPxInt()
        )
    }

    /**
     * 绑定合并成交 header
     */
    private fun bindFilledHeader(helper: BaseViewHolder, data: OrderDetailFilledHeaderItem) {
        // Header row of a merged fill. A null filled order returns before any view is touched.
        val filledOrder = data.t ?: return
        // The order id view is clickable, and it is enabled only when there are child fills to
        // expand.
        helper.addOnClickListener(R.id.entrust_no)
        val entrustNoView = helper.getView<TextView>(R.id.entrust_no).apply {
            // Highlighted headers use ts_fund_subs_bg for the id text, and all other headers use
            // hs_text_primary.
            setTextColor(ResourceUtils.getColorWithContext(
                this.context,
                if (data.highlight) R.color.ts_fund_subs_bg else R.color.hs_text_primary
            ))
        }
        // The count of child fills decides the whole layout of the row: the id suffix, the end
        // drawable, the enabled state and the date/time format.
        val hasChildren = data.count > 0
        entrustNoView.text = when {
            hasChildren -> {
                // The pattern is "%s(%d)", so an order id with count 3 is shown as that id
                // followed by "(3)".
                formatChinese(
                    "%s" + "(%d)",
                    filledOrder.orderId,
                    data.count
                )
            }
            else -> {
                filledOrder.orderId
            }
        }
        // The end drawable appears only when there are children. A zero drawable id clears any
        // drawable left from a recycled row.
        entrustNoView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (hasChildren) R.drawable.selector_arrow_up_down_grey else 0,
            0
        )
        // The selected state mirrors isExpanded so state-dependent drawables on the view can
        // follow it.
        entrustNoView.isSelected = data.isExpanded
        entrustNoView.isEnabled = hasChildren
        val amountView = helper.getView<TextView>(R.id.amount)
        // The same unit-suffix rule as the entrust records applies to the merged quantity.
        amountView.text = if (OptionUtils.isValidStockIdLegacy(data.securityType)) {
            String.format(
                "%s%s",
                filledOrder.lastQuantity.formatGroupedNumber(),
                R.string.trade_app_18_21.toResStr()
            )
        } else {
            filledOrder.lastQuantity.formatGroupedNumber()
        }
        helper.setText(R.id.price, filledOrder.lastPrice)
        helper.setText(R.id.volume, filledOrder.lastAmount.formatGroupedNumber())
        var dateText: String?
        var timeText: String?
        val dateView = helper.getView<TextView>(R.id.date)
        val timeView = helper.getView<TextView>(R.id.time)
        // With children, the raw businessDateTime string goes into the date view and the time view
        // is hidden. A single fill shows MM-dd and HH:mm, without seconds.
        if (hasChildren) {
            // 当含有多笔成交记录时,date=日期,time=null
            timeView.setVisible(false)
            dateText = filledOrder.businessDateTime
            timeText = null
        } else {
            timeView.setVisible(true)
            // A positive timestamp is used directly. Otherwise businessDateTime is parsed with the
            // pattern yyyy-MM-dd HH:mm in the exchange's locale.
            val fillDate = when {
                filledOrder.businessTimestamp > 0 -> {
                    Date(filledOrder.businessTimestamp)
                }
                else -> {
                    filledOrder.businessDateTime.toDate("yyyy-MM-dd HH:mm", data.exchangeType.getLocale())
                }
            }
            dateText = fillDate.toFormatStr("MM-dd", data.exchangeType.getLocale())
            timeText = fillDate.toFormatStr("HH:mm", data.exchangeType.getLocale())
        }
        // Both texts are assigned after the branch, so a hidden time view also gets null text.
        dateView.text = dateText
        timeView.text = timeText
    }

    /**
     * 绑定合并成交记录
     */
    private fun bindFilledRecord(helper: BaseViewHolder, data: FilledOrderItem) {
        // Child row under a merged fill header. The key, not the order id, is written into the
        // entrust_no view.
        val filledOrder = data.t ?: return
        helper.setText(R.id.entrust_no, data.key)
        helper.setText(R.id.amount, if (OptionUtils.isValidStockIdLegacy(data.securityType)) {
            "${filledOrder.lastQuantity.formatGroupedNumber()}${R.string.trade_app_18_21.toResStr()}"
        } else {
            filledOrder.lastQuantity.formatGroupedNumber()
        })
        helper.setText(R.id.price, filledOrder.lastPrice)
        // 用时间戳精确显示到秒, 如果没有再直接解析日期字符串
        filledOrder.businessTimestamp.takeIf { it > 0 }?.also {
            helper.setText(R.id.date, it.toFormatStr("MM-dd", data.exchangeType.getLocale()))
            if (helper.setText(R.id.time, it.toFormatStr("HH:mm:ss", data.exchangeType.getLocale())) == null) {
                filledOrder.businessDateTime.toDateOrNull("yyyy-MM-dd HH:mm:ss").also {
                    helper.setText(R.id.date, it.toFormatStr("MM-dd", data.exchangeType.getLocale()))
                    helper.setText(R.id.time, it.toFormatStr("HH:mm:ss", data.exchangeType.getLocale()))
                }
            }
        } ?: filledOrder.businessDateTime.toDateOrNull("yyyy-MM-dd HH:mm:ss").also {
            helper.setText(R.id.date, it.toFormatStr("MM-dd", data.exchangeType.getLocale()))
            helper.setText(R.id.time, it.toFormatStr("HH:mm:ss", data.exchangeType.getLocale()))
        }
        // The amount is written as-is, while the header row passes lastAmount through
        // formatGroupedNumber.
        helper.setText(R.id.volume, filledOrder.lastAmount)
    }

    /**
     * 绑定期货成交记录
     */
    @SuppressLint("SetTextI18n")
    private fun bindFuturesRecord(holder: BaseViewHolder, item: OrderDetailFuturesRecordItem) {
        // Futures records pass the amount and price through orDoubleDash before display, and the
        // amount is then grouped and may get the unit suffix.
        val record = item.t ?: return
        val dealCount = if (OptionUtils.isValidStockIdLegacy(item.securityType)) {
            "${record.businessAmount.orDoubleDash().formatGroupedNumber()}${R.string.trade_app_18_21.toResStr()}"
        } else {
            record.businessAmount.orDoubleDash().formatGroupedNumber()
        }
        holder.setText(TV_DEAL_COUNT, dealCount)
        holder.setText(TV_DEAL_PRICE, record.businessPrice.orDoubleDash())
        val businessTimestamp = record.businessTimestamp?.takeIf { it > 0 }
        if (businessTimestamp != null) {
            holder.setText(TV_DATE, businessTimestamp.toFormatStr("MM-dd", item.exchangeType.getLocale()))
            if (holder.setText(TV_DEAL_TIME, businessTimestamp.toFormatStr("HH:mm:ss", item.exchangeType.getLocale())) == null) {
                // Unlike the entrust records, the date string is parsed as yyyy-MM-dd and shown as
                // MM-dd. A string that fails to parse gives null date text, while businessTime is
                // shown raw.
                val date = record.businessDate.toDateOrNull("yyyy-MM-dd")
                holder.setText(TV_DATE, date?.toFormatStr("MM-dd", item.exchangeType.getLocale()))
                holder.setText(TV_DEAL_TIME, record.businessTime)
            }
        } else {
            val date = record.businessDate.toDateOrNull("yyyy-MM-dd")
            holder.setText(TV_DATE, date?.toFormatStr("MM-dd", item.exchangeType.getLocale()))
            holder.setText(TV_DEAL_TIME, record.businessTime)
        }
        // Same 11dp versus 5dp last-item padding as bindEntrustRecord.
        holder.itemView.setPadding(
            holder.itemView.paddingStart,
            holder.itemView.paddingTop,
            holder.itemView.paddingEnd,
            if (item.isLastItem) 11.dpToPxInt() else 5.dpToPxInt()
        )
    }

    /**
     * 绑定无费用说明
     */
    private fun bindNoFare(holder: BaseViewHolder, item: DescriptionItem) {
        holder.setText(R.id.order_detail_no_fare, item.header)
    }

    /**
     * 绑定组合期权
     */
    private fun bindCombinedOptionEntrust(holder: BaseViewHolder, item: OrderCombinedOptionEntrustRecordItem) {
        // The generic t must be an EntrustDetailRecordInfoBean. Anything else returns before
        // binding.
        val bean = item.t as? EntrustDetailRecordInfoBean ?: return
        // Selection uses the same execution-id test as bindEntrustRecord, written so that a null
        // list gives false.
        val selected = selectedExecutionIds?.contains(bean.executionReportId()) == true
        val txtColor = R.color.hs_text_primary.toResColor()
        val txtColor1 = R.color.hs_text_content.toResColor()
        val txtColor4 = R.color.hs_accent.toResColor()

        // The quantity comes from the item rather than the bean.
        holder.setText(TV_DEAL_COUNT, item.businessQuantity)
        // Unselected colors differ from plain entrust records: the count and balance use
        // hs_text_content, the price and date use hs_text_primary, and the time uses
        // hs_text_second.
        holder.setTextColor(TV_DEAL_COUNT, if (selected) txtColor4 else txtColor1)
        holder.setText(TV_DEAL_ENTRUST_PRICE, bean.businessPrice)
        holder.setTextColor(TV_DEAL_ENTRUST_PRICE, if (selected) txtColor4 else txtColor)
        holder.setText(TV_DEAL_PRICE, bean.businessBalance.formatGroupedNumber())
        holder.setTextColor(TV_DEAL_PRICE, if (selected) txtColor4 else txtColor1)
        // The timestamp fallback is the same as in bindEntrustRecord: a positive value is
        // formatted with the locale, and otherwise the raw date and time strings are used.
        val t = bean.businessTimestamp?.takeIf { it > 0 }
        if (t != null) {
            holder.setText(TV_DATE, t.toFormatStr("MM-dd", item.exchangeType.getLocale()))
            if (holder.setText(TV_DEAL_TIME, t.toFormatStr("HH:mm:ss", item.exchangeType.getLocale())) == null) {
                holder.setText(TV_DATE, bean.businessDate)
                holder.setText(TV_DEAL_TIME, bean.businessTime)
            }
        } else {
            holder.setText(TV_DATE, bean.businessDate)
            holder.setText(TV_DEAL_TIME, bean.businessTime)
        }
        holder.setTextColor(TV_DATE, if (selected) txtColor4 else txtColor)
        holder.setTextColor(TV_DEAL_TIME, if (selected) txtColor4 else R.color.hs_text_second.toResColor())

        holder.getView<TextView>(R.id.option_code).text = item.nameLabel
        holder.getView<TextView>(R.id.option_info).text = item.codeLabel
        // Direction text comes from the bean, and its color comes from getDirectionColor applied
        // to the bean's entrustBs.
        holder.getView<TextView>(R.id.option_dire).run {
            text = bean.getDirectionLabel()
            setTextColor(getDirectionColor(bean.entrustBs))
        }
    }

    /**
     * 绑定 普通期权合成义务仓 腿信息
     */
    private fun bindCombinedOptionLeg(holder: BaseViewHolder, item: OrderCombinedOptionLeg) {
        // One leg of a combined option. Its direction code is stored as text, so it is parsed to
        // an Int before the color lookup.
        holder.setText(R.id.order_info_combined_option_code, item.nameLabel)
        holder.setText(R.id.order_info_combined_option_quantity, item.entrustQuantity)
        holder.setText(R.id.order_info_combined_option_direction, item.directionLabel)
        val entrustBs = item.t?.entrustBs?.parseIntValue()
        holder.setTextColor(
            R.id.order_info_combined_option_direction,
            getDirectionColor(entrustBs)
        )

        //设置竖线隐藏显示
        holder.setGone(R.id.vLegLineTop, !item.isFirstItem)
        holder.setGone(R.id.vLegLineBottom, !item.isLastItem)
    }

    /**
     * 绑定可展开组合名称
     */
    private fun bindCombinedOptionName(holder: BaseViewHolder, item: OrderCombinedOptionName) {

        // Both the arrow and the code text report child clicks, so either one can toggle the
        // group.
        holder.addOnClickListener(R.id.order_info_combined_option_name_arrow)
        holder.addOnClickListener(R.id.order_info_combined_option_code)
        holder.setText(R.id.order_info_left_label, getStr(R.string.ts_name_code))
        holder.setText(R.id.order_info_combined_option_code,item.header)
        // The arrow sits at 0 degrees when expanded and is rotated 180 degrees when collapsed.
        holder.getView<ImageView>(R.id.order_info_arrow).run {
            rotation = if (item.isExpanded) 0f else 180f
        }
    }

    /**
     * 信息项基础绑定
     */
    private fun bindInfoItem(holder: BaseViewHolder, item: OrderDetailInfoItem, showArrowRight: Boolean) {
        // Shared by the plain info, fare-header and arrow rows, which differ only in
        // showArrowRight.
        holder.setText(R.id.order_info_left_label, item.key)
        holder.setText(R.id.order_info_right_value, item.value)
        // The right arrow drawable is added only when requested, with a 9dp gap between it and the
        // text. Otherwise the drawable is cleared and the gap is set to 0.
        holder.getView<TextView>(R.id.order_info_right_value)?.run {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                if (showArrowRight) ResourceUtils.getDrawable(context, R.drawable.common_icon_arrow_right) else null, null
            )
            compoundDrawablePadding = if (showArrowRight) 9.dpToPxInt() else 0
        }
        // The last info row of a section gets 15dp bottom padding and the others get 5dp.
        holder.itemView.setPadding(
            holder.itemView.paddingStart,
            holder.itemView.paddingTop,
            holder.itemView.paddingEnd,
            if (item.isLastItem) 15.dpToPxInt() else 5.dpToPxInt()
        )
    }

    /**
     * Registers every type id with its layout. TYPE_INFO_ITEM and TYPE_ARROW_RIGHT share a layout,
     * and so do the two fare types in convert. An id with no registration here has no layout to
     * inflate.
     */
    init {
        addItemType(TYPE_INFO_ITEM, R.layout.ts_item_order_info)
        addItemType(TYPE_ARROW_RIGHT, R.layout.ts_item_order_info)
        addItemType(TYPE_COUPON_ITEM, R.layout.ts_item_order_info_coupon)
        addItemType(TYPE_FARE_ITEM, R.layout.ts_item_order_info_fare_list)
        addItemType(TYPE_FARE_CRYPTO_ITEM, R.layout.ts_item_order_info_fare_cryto_list)
        addItemType(TYPE_FARE_HEADER_ITEM, R.layout.ts_item_order_info_fare_list_header)
        addItemType(TYPE_NO_FARE_ITEM, R.layout.ts_item_order_info_no_fares)
        addItemType(TYPE_ENTRUST_RECORD_ITEM, R.layout.ts_item_order_detail_deal_info)
        addItemType(TYPE_ENTRUST_RECORD_HEADER_ITEM, R.layout.ts_item_order_detail_deal_info_header)
        addItemType(TYPE_DETAIL_BUTTON_ITEM, R.layout.ts_item_order_info_contract_fares)
        addItemType(TYPE_FILLED_HEADER_ITEM, R.layout.ts_item_order_detail_deal_info_combined_header)
        addItemType(TYPE_FILLED_RECORD_ITEM, R.layout.ts_item_order_detail_deal_info_combined)
        addItemType(TYPE_FUTURES_FARE_ITEM, R.layout.ts_item_order_detail_deal_info_combined_desc)
        addItemType(TYPE_FUTURES_DETAIL_BUTTON_ITEM, R.layout.ts_item_order_info_contract_futures_fares)
        addItemType(TYPE_FUTURES_RECORD_ITEM, R.layout.ts_item_order_futures_record)
        addItemType(TYPE_FUTURES_RECORD_HEADER_ITEM, R.layout.ts_item_order_futures_record_header)
        addItemType(TYPE_COMBINED_OPTION_NAME_ITEM, R.layout.ts_item_order_combined_option_name)
        addItemType(TYPE_COMBINED_OPTION_LEG_ITEM, R.layout.ts_item_order_combined_option_leg)
        addItemType(TYPE_COMBINED_OPTION_LEG_LABEL_ITEM, R.layout.ts_item_order_combined_option_leg_label)
        addItemType(TYPE_COMBINED_OPTION_ENTRUST_RECORD_HEADER_ITEM, R.layout.ts_item_order_detail_deal_info_combined_option_desc)
        addItemType(TYPE_COMBINED_OPTION_ENTRUST_RECORD_ITEM, R.layout.ts_item_order_detail_deal_info_combined_option)
        // With a null context no footer is added. Otherwise an empty 15dp-high full-width
        // FrameLayout sits after the last row as bottom spacing.
        context?.let {
            addFooterView(FrameLayout(it).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    15.dpToPxInt()
                )
            })
        }
    }

    /**
     * Header rows are items that the base adapter treats as section heads. Only
     * OrderDetailInfoHeader instances are bound, and any other item returns.
     */
    override fun convertHead(holder: BaseViewHolder, item: SectionItem<*>?) {
        val header = item as? OrderDetailInfoHeader<*> ?: return
        holder.addOnClickListener(IV_QUESTION)
        holder.addOnClickListener(ORDER_HEADER_ARROW)
        holder.setText(R.id.order_header_label, header.header)
        // The question icon is visible only when the header carries a non-empty investStudyUrl.
        holder.setGone(IV_QUESTION, !(item as OrderDetailInfoHeader<*>).investStudyUrl.isNullOrEmpty())
        // The arrow's selected state mirrors the header's isExpanded flag.
        holder.getView<ImageView>(ORDER_HEADER_ARROW).run {
            isSelected = header.isExpanded
        }
    }

    /**
     * Dispatches on the holder's view type. When the item does not match the expected bean, the
     * cast fails, returns early and leaves the row unbound.
     */
    override fun convert(holder: BaseViewHolder, item: SectionItem<*>?) {
        when (holder.itemViewType) {
            TYPE_INFO_ITEM -> {
                bindInfoItem(holder, item as? OrderDetailInfoItem ?: return, false)
            }
            TYPE_FARE_HEADER_ITEM -> {
                bindInfoItem(holder, item as? OrderDetailInfoItem ?: return, false)
            }
            TYPE_ARROW_RIGHT -> {
                bindInfoItem(holder, item as? OrderDetailInfoItem ?: return, true)
                // Only arrow rows make the value text clickable.
                holder.addOnClickListener(R.id.order_info_right_value)
            }
            TYPE_COUPON_ITEM -> {
                bindCoupon(holder, item as? OrderDetailCouponItem ?: return)
            }
            TYPE_FARE_ITEM, TYPE_FARE_CRYPTO_ITEM -> {
                bindFare(holder, item as? OrderDetailFareItem ?: return)
            }
            TYPE_NO_FARE_ITEM -> {
                bindNoFare(holder, item as? DescriptionItem ?: return)
            }
            TYPE_ENTRUST_RECORD_ITEM -> {
                bindEntrustRecord(holder, item as? OrderDetailEntrustRecordItem ?: return)
            }
            TYPE_FILLED_HEADER_ITEM -> {
                bindFilledHeader(holder, item as? OrderDetailFilledHeaderItem ?: return)
            }
            TYPE_FILLED_RECORD_ITEM -> {
                bindFilledRecord(holder, item as? FilledOrderItem ?: return)
            }
            TYPE_DETAIL_BUTTON_ITEM -> {
                bindDetailButton(holder, item as? OrderIdsItem ?: return)
            }
            TYPE_FUTURES_DETAIL_BUTTON_ITEM -> {
                // This button row carries no data, so only its click is registered.
                holder.addOnClickListener(R.id.order_detail_futures_btn)
            }
            TYPE_FUTURES_RECORD_ITEM -> {
                bindFuturesRecord(holder, item as? OrderDetailFuturesRecordItem ?: return)
            }
            TYPE_COMBINED_OPTION_NAME_ITEM -> {
                bindCombinedOptionName(holder, item as? OrderCombinedOptionName ?: return)
            }
            TYPE_COMBINED_OPTION_LEG_ITEM -> {
                bindCombinedOptionLeg(holder, item as? OrderCombinedOptionLeg ?: return)
            }
            TYPE_COMBINED_OPTION_ENTRUST_RECORD_ITEM -> {
                bindCombinedOptionEntrust(holder, item as? OrderCombinedOptionEntrustRecordItem ?: return)
            }
        }
    }
}
