/*
 * Decides, for a list of sectioned order-detail rows, which old and new rows a diff-based adapter
 * update pairs up and whether a paired row must be redrawn. areItemsTheSame pairs rows loosely.
 * areContentsTheSame switches on the old row's itemType and sends both rows to one private
 * comparer for that type. Each comparer casts nothing itself, checks a fixed set of fields in
 * order and returns false at the first difference. Text fields go through TextUtils.equals, which
 * counts two nulls as equal, and the other fields use Kotlin's !=.
 */
package com.dordevo.trade.order.orderdetail.vm

import android.text.TextUtils
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.dordevo.trade.order.orderdetail.bean.OrderDetailCouponItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailEntrustRecordItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFareHeader
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFareItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFilledHeaderItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoHeader
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailStockNameItem
import orderlist.DescriptionItem
import orderlist.FilledOrderItem
import orderlist.OrderIdsItem
import orderlist.SectionItem

/**
 * Hands the new list straight to BaseQuickDiffCallback, which supplies the old list and calls the
 * two overrides below for each pair it checks.
 */
class OrderDetailInfoDiffCallback(newList: List<SectionItem<*>>?) :
    BaseQuickDiffCallback<SectionItem<*>>(newList) {

    /**
     * Returns true for equal rows, for rows of the same itemType, or for rows of the same class.
     * Any two rows of one type therefore pair up by type alone. For example, two type-1 info rows
     * with different keys are paired, and areContentsTheSame alone decides whether the row is
     * redrawn.
     */
    override fun areItemsTheSame(oldItem: SectionItem<*>, newItem: SectionItem<*>): Boolean {
        return when {
            oldItem == newItem -> true
            // The class check below is reached only when the item types differ.
            oldItem.itemType == newItem.itemType -> true
            oldItem.javaClass == newItem.javaClass -> true
            else -> false
        }
    }

    /**
     * Each branch casts both rows to the class tied to the old row's type. The new row must be of
     * that class too, or the cast throws ClassCastException.
     */
    override fun areContentsTheSame(oldItem: SectionItem<*>, newItem: SectionItem<*>): Boolean {
        // Item types as set by the order detail adapter
        return when (oldItem.itemType) {
            1 -> {
                isInfoItemSame(oldItem as OrderDetailInfoItem, newItem as OrderDetailInfoItem)
            }
            2 -> {
                isStockNameItemSame(
                    oldItem as OrderDetailStockNameItem,
                    newItem as OrderDetailStockNameItem
                )
            }
            3 -> {
                isCouponItemSame(
                    oldItem as OrderDetailCouponItem,
                    newItem as OrderDetailCouponItem
                )
            }

            4 -> {
                isFareItemSame(oldItem as OrderDetailFareItem, newItem as OrderDetailFareItem)
            }

            5 -> {
                isFareHeaderSame(oldItem as OrderDetailFareHeader, newItem as OrderDetailFareHeader)
            }

            6 -> {
                isSimpleHeaderSame(
                    oldItem as DescriptionItem,
                    newItem as DescriptionItem
                )
            }

            7 -> {
                isEntrustRecordSame(
                    oldItem as OrderDetailEntrustRecordItem,
                    newItem as OrderDetailEntrustRecordItem
                )
            }

            9 -> {
                isTradeViewHeaderSame(
                    oldItem as OrderIdsItem,
                    newItem as OrderIdsItem
                )
            }

            10 -> {
                isFilledHeaderSame(
                    oldItem as OrderDetailFilledHeaderItem,
                    newItem as OrderDetailFilledHeaderItem
                )
            }

            11 -> {
                isFilledOrderItemSame(
                    oldItem as FilledOrderItem,
                    newItem as FilledOrderItem
                )
            }

            // Types not listed here, such as 8, fall to else and return false, so a paired row of
            // such a type is always treated as changed.
            1092 -> {
                isInfoHeaderSame(
                    oldItem as OrderDetailInfoHeader<*>,
                    newItem as OrderDetailInfoHeader<*>
                )
            }

            else -> false
        }
    }

    /**
     * Compares the header text and the expanded flag. Collapsing or expanding a section changes
     * only isExpanded, and that alone marks the header as changed.
     */
    private fun isInfoHeaderSame(
        oldItem: OrderDetailInfoHeader<*>,
        newItem: OrderDetailInfoHeader<*>
    ): Boolean {
        when {
            // This is reached only for the type 1092 branch, where both rows were cast to
            // OrderDetailInfoHeader.
            !TextUtils.equals(oldItem.header, newItem.header) -> {
                return false
            }
            oldItem.isExpanded != newItem.isExpanded -> {
                return false
            }
        }
        return true
    }

    /**
     * Checks the row's own exchangeType, key and securityType first. It then checks six fields of
     * the wrapped record t, from orderId to businessDateTime.
     */
    private fun isFilledOrderItemSame(
        oldItem: FilledOrderItem,
        newItem: FilledOrderItem
    ): Boolean {
        when {
            oldItem.exchangeType != newItem.exchangeType -> return false
            !TextUtils.equals(oldItem.key, newItem.key) -> return false
            oldItem.securityType != newItem.securityType -> return false
        }

        // t is the record the row wraps. Its fields are read directly, so t must not be null here.
        val oldData = oldItem.t
        val newData = newItem.t

        when {
            oldData.orderId != newData.orderId -> return false
            !TextUtils.equals(oldData.lastAmount, newData.lastAmount) -> return false
            oldData.lastPrice != newData.lastPrice -> return false
            !TextUtils.equals(oldData.lastQuantity, newData.lastQuantity) -> return false
            oldData.businessTimestamp != newData.businessTimestamp -> return false
            oldData.businessDateTime != newData.businessDateTime -> return false
        }
        return true
    }

    /**
     * Compares five fields on the header row, including count, highlight and isExpanded. It then
     * compares five fields of the wrapped record t.
     */
    private fun isFilledHeaderSame(
        oldItem: OrderDetailFilledHeaderItem,
        newItem: OrderDetailFilledHeaderItem
    ): Boolean {
        when {
            // A different count means the header is redrawn even if the record fields below all
            // match.
            oldItem.count != newItem.count -> return false
            oldItem.highlight != newItem.highlight -> return false
            oldItem.isExpanded != newItem.isExpanded -> return false
            oldItem.exchangeType != newItem.exchangeType -> return false
            oldItem.securityType != newItem.securityType -> return false
        }

        val oldData = oldItem.t
        val newData = newItem.t

        // In this record, orderId, lastPrice and businessDateTime are compared as text.
        when {
            !TextUtils.equals(oldData.orderId, newData.orderId) -> return false
            !TextUtils.equals(oldData.lastAmount, newData.lastAmount) -> return false
            !TextUtils.equals(oldData.lastPrice, newData.lastPrice) -> return false
            oldData.businessTimestamp != newData.businessTimestamp -> return false
            !TextUtils.equals(oldData.businessDateTime, newData.businessDateTime) -> return false
        }
        return true
    }

    /**
     * Used for type 9 rows. It compares the header, orderIds and tradeViewId as text, so a null
     * and an empty string count as different.
     */
    private fun isTradeViewHeaderSame(oldItem: OrderIdsItem, newItem: OrderIdsItem): Boolean {
        when {
            !TextUtils.equals(oldItem.header, newItem.header) -> {
                return false
            }
            !TextUtils.equals(oldItem.orderIds, newItem.orderIds) -> {
                return false
            }
            !TextUtils.equals(oldItem.tradeViewId, newItem.tradeViewId) -> {
                return false
            }
        }
        return true
    }

    /**
     * Compares exchangeType, securityType and isLastItem on the row. It then compares six business
     * fields of the wrapped record t.
     */
    private fun isEntrustRecordSame(
        oldItem: OrderDetailEntrustRecordItem,
        newItem: OrderDetailEntrustRecordItem
    ): Boolean {
        when {
            !TextUtils.equals(oldItem.exchangeType, newItem.exchangeType) -> {
                return false
            }
            oldItem.securityType != newItem.securityType -> {
                return false
            }
            // A row that moves into or out of the last position counts as changed even when its
            // record is equal.
            oldItem.isLastItem != newItem.isLastItem -> {
                return false
            }
        }

        val oldData = oldItem.t
        val newData = newItem.t
        // Date, time and timestamp are each checked, so a change in any one of them marks the
        // record as changed.
        when {
            !TextUtils.equals(oldData.businessAmount, newData.businessAmount) -> {
                return false
            }
            !TextUtils.equals(oldData.businessPrice, newData.businessPrice) -> {
                return false
            }
            oldData.businessTimestamp != newData.businessTimestamp -> {
                return false
            }
            oldData.businessDate != newData.businessDate -> {
                return false
            }

            oldData.businessTime != newData.businessTime -> {
                return false
            }
            oldData.businessBalance != newData.businessBalance -> {
                return false
            }
        }

        return true
    }

    /**
     * Description rows of type 6 are compared on header text only, and any other field is ignored.
     */
    private fun isSimpleHeaderSame(oldItem: DescriptionItem, newItem: DescriptionItem): Boolean {
        return TextUtils.equals(oldItem.header, newItem.header)
    }

    /**
     * Type 5 fare headers compare key and value. For example, key "Fee" with value "1.00" against
     * key "Fee" with value "1.20" returns false at the value check.
     */
    private fun isFareHeaderSame(
        oldItem: OrderDetailFareHeader,
        newItem: OrderDetailFareHeader
    ): Boolean {
        when {
            !TextUtils.equals(oldItem.key, newItem.key) -> {
                return false
            }
            !TextUtils.equals(oldItem.value, newItem.value) -> {
                return false
            }
        }
        return true
    }

    /**
     * Same as the fare header, plus isLastItem. This lets a fare row redraw when it stops or
     * starts being the last row.
     */
    private fun isFareItemSame(oldItem: OrderDetailFareItem, newItem: OrderDetailFareItem): Boolean {
        when {
            !TextUtils.equals(oldItem.key, newItem.key) -> {
                return false
            }
            !TextUtils.equals(oldItem.value, newItem.value) -> {
                return false
            }
            oldItem.isLastItem != newItem.isLastItem -> {
                return false
            }
        }

        return true
    }

    /**
     * Compares moneyShow on the row, then three display texts of the wrapped record t.
     */
    private fun isCouponItemSame(
        oldItem: OrderDetailCouponItem,
        newItem: OrderDetailCouponItem
    ): Boolean {
        // If moneyShow differs, the method returns before t is read.
        when {
            !TextUtils.equals(oldItem.moneyShow, newItem.moneyShow) -> {
                return false
            }
        }

        val oldData = oldItem.t
        val newData = newItem.t

        when {
            !TextUtils.equals(oldData.giftNameShow, newData.giftNameShow) -> {
                return false
            }
            !TextUtils.equals(oldData.relationStatusText, newData.relationStatusText) -> {
                return false
            }
            !TextUtils.equals(oldData.relationStatusReason, newData.relationStatusReason) -> {
                return false
            }
        }


        return true
    }

    /**
     * Type 2 stock-name rows compare key and value as text only.
     */
    private fun isStockNameItemSame(
        oldItem: OrderDetailStockNameItem,
        newItem: OrderDetailStockNameItem
    ): Boolean {
        when {
            !TextUtils.equals(oldItem.key, newItem.key) -> {
                return false
            }
            !TextUtils.equals(oldItem.value, newItem.value) -> {
                return false
            }
        }

        return true
    }

    /**
     * Type 1 info rows compare key, isLastItem and value. The order of the checks changes only
     * which check returns first, not the result.
     */
    private fun isInfoItemSame(oldItem: OrderDetailInfoItem, newItem: OrderDetailInfoItem): Boolean {
        when {
            !TextUtils.equals(oldItem.key, newItem.key) -> {
                return false
            }
            oldItem.isLastItem != newItem.isLastItem -> {
                return false
            }
            !TextUtils.equals(oldItem.value, newItem.value) -> {
                return false
            }
        }

        return true
    }
}
