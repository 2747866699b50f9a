/*
 * Shows historical orders in the same rows as OrderListAdapter and groups them by year under a
 * pinned header. getItemDecoration builds a GroupItemDecoration whose listener decides where each
 * year starts and whose header binder writes the year text. Both take the year from the first four
 * characters of each item's date in mData. The overrides turn off tap highlighting and dividers,
 * turn on price highlighting and give each row a press-selector background.
 */
package com.dordevo.trade.order.orderlist.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResDrawable
import com.draledor.controls.recyclerView.group.GroupItemDecoration

/**
 * 历史交易适配器
 */
class HistoryOrderListAdapter(
    fragment: Fragment,
    exchangeType: String?,
) : OrderListAdapter(fragment, exchangeType) {
    /**
     * 获取年份
     */
    private fun getYear(position: Int): String {
        // 裁剪日期的前四位即为年份
        val date = mData[position].date ?: ""
        // A null date becomes the empty string, and a date shorter than four characters is
        // returned whole. For example, a three-character date is its own label, while an
        // eight-character date yields only its first four characters.
        return date.takeIf { it.length >= 4 }?.substring(0, 4) ?: date
    }

    /**
     * The binder keeps a reference to this adapter so bindView can read the adapter's mData and
     * call its getYear.
     */
    private fun createHeaderBinder(
        @LayoutRes resId: Int,
    ) = YearHeaderBinder(
        resId,
        this,
        mContext,
        mData,
    )

    // 分组头：显示所在年份
    private class YearHeaderBinder(
        layoutId: Int,
        private val adapter: HistoryOrderListAdapter,
        context: Context,
        list: MutableList<EntrustOrderNewBean>,
    ) : GroupItemDecoration.HeaderAdapter<EntrustOrderNewBean>(context, list, layoutId) {
        override fun bindView(
            holder: GroupItemDecoration.HeaderViewHolder,
            position: Int,
        ) {
            adapter.apply {
                // Header positions can reach past the data, as with the trailing row handled in
                // isFirstInGroup, so positions outside mData are left unbound.
                if (position < mData.size) {
                    val tv: TextView? = holder.getView(R.id.pinned_header)
                    tv?.text = getYear(position)
                }
            }
        }
    }

    /**
     * Replaces the order-tab label that convert hands to each holder as accountId.
     */
    protected override fun getGrowFrom() = "历史订单"

    /**
     * Each call builds a new decoration, and its listener and header binder read the adapter's
     * live mData rather than a snapshot.
     */
    fun getItemDecoration(): GroupItemDecoration {
        return GroupItemDecoration
            .Builder()
            .setGroupListener(
                object : GroupItemDecoration.GroupListener {
                    // The group name uses the same four-character cut as the boundary test, so a
                    // header's label matches the year that opened its group. A null date gives an
                    // empty name here.
                    override fun getGroupName(position: Int): String = getYear(position)

                    override fun isFirstInGroup(position: Int): Boolean {
                        // 构建作为分组头的分界条件
                        //
                        // 1 最后一个item虽然同数据无关，但是会有年份栏，需要过滤
                        // 2 当前和前一个item的年份不一致
                        return if (position >= mData.size) {
                            false
                        } else {
                            // 首项必须设有item group title
                            when {
                                position == 0 -> {
                                    true
                                }

                                else -> {
                                    val lastItemDateYear =
                                        mData[position - 1].date?.let {
                                            // 裁剪前4位
                                            it.takeIf { it.length >= 4 }?.substring(0, 4) ?: it
                                        }
                                    val currentItemDateYear =
                                        mData[position].date?.let {
                                            it.takeIf { it.length >= 4 }?.substring(0, 4) ?: it
                                        }
                                    // Null dates compare equal as null, so consecutive undated
                                    // items stay in one group, and a null date next to a dated
                                    // item opens a new group.
                                    lastItemDateYear != currentItemDateYear
                                }
                            }
                        }
                    }
                },
            ).setHeaderAdapter(
                createHeaderBinder(
                    R.layout.item_history_deal_group,
                ),
            ).build()
    }

    /**
     * setHighlightEntrustId still redraws every row, but isHighlighted returns false for every
     * item.
     */
    override fun isHighlightEnabled(): Boolean = false

    /**
     * Reaches the holder as isHistory in bindItem, in setPriceChanged for price payloads, and as
     * history for the option-combo binder.
     */
    override fun isPriceHighlightEnabled(): Boolean = true

    override fun getItemBackground(): Drawable? = R.drawable.item_press_selector.toResDrawable(mContext)

    /**
     * convert also assigns this value to the holder's canModify.
     */
    override fun isDividerVisible(): Boolean = false
}
