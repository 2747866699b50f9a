/*
 * Shows the place-order toasts and dialogs. checkPositionSupport asks HoldManagerUtil whether the
 * stock is held and shows one of two "not supported" toasts from the callback result. The
 * price-difference dialog colours the price and unit inside its formatted text and goes through
 * showIKnowDialog, which hands off to OrderDialogUtil. The failure and timeout dialogs are built
 * directly on DialogWidget.
 */
package com.dordevo.trade.placeorder.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.positions.HoldManagerUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.db.StockBean

/**
 * 下单相关弹窗
 */
object PlaceOrderDialogUtil {

    /**
     * 检查持仓情况并提示不支持
     */
    fun checkPositionSupport(stockBean: StockBean?) {
        if (stockBean == null) {
            return
        }
        // The callback's Boolean goes straight to showNotSupportedTip, and true picks the
        // hold-list message.
        HoldManagerUtil.getInstance().checkInPositions(stockBean.dataType, stockBean.windCode, callback = {
            showNotSupportedTip(it)
        })
    }

    /**
     * 提示不支持
     */
    private fun showNotSupportedTip(isTipHolds: Boolean) {
        if (isTipHolds) {
            ToastUtil.showShortToast(R.string.trans_agt_not_support_at_hold_list)
        } else {
            ToastUtil.showShortToast(R.string.trans_agt_not_support)
        }
    }

    /**
     * 统一样式：我知道了
     */
    fun showIKnowDialog(
        activity: FragmentActivity,
        title: String,
        content: CharSequence,
        studyId: Int,
        rightBtnClickRunnable: Runnable?
    ) {
        OrderDialogUtil.showIKnowDialog(activity, title, content, studyId, rightBtnClickRunnable)
    }

    /**
     * 显示下单失败
     */
    fun showPlaceOrderFailDialog(
        activity: FragmentActivity,
        msg: CharSequence?,
        isCanFinish: Boolean
    ) {
        val dialogWidget = DialogWidget(activity)
        // Only when isCanFinish is true does pressing OK finish the activity; a null msg is shown
        // as an empty message.
        if (isCanFinish) {
            dialogWidget.showMessageWithOk(msg?.toString().orEmpty()) {
                activity.finish()
            }
        } else {
            dialogWidget.showMessageWithOk(msg?.toString().orEmpty(), null)
        }
    }

    /**
     * 显示价差提示
     */
    fun showPriceDifferenceDialog(activity: FragmentActivity, price: String, unit: String) {
        val content =
            ResourceUtils.getFormattedString(R.string.ts_price_difference_tips, price, unit)
        val spannableString = SpannableString(content)
        // Each span starts one character before the first match of its value and ends one
        // character after it, so the character on each side is coloured as well.
        val priceStartIndex = content.indexOf(price)
        val priceEndIndex = priceStartIndex + price.length

        val unitStartIndex = content.indexOf(unit)
        val unitEndIndex = unitStartIndex + unit.length

        spannableString.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)),
            priceStartIndex - 1,
            priceEndIndex + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)),
            unitStartIndex - 1,
            unitEndIndex + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val title = ResourceUtils.getStringById(R.string.dialog_title_tips)

        showIKnowDialog(activity, title, spannableString, 60, null)
    }

    /**
     * 超时禁止操作弹窗
     */
    fun showTimeOutForbiddenOperation(activity: FragmentActivity, msg: String?) {
        val dialog = DialogWidget(activity)
        dialog.addNoTitleView(msg, false)
        // The right button only dismisses the dialog; no other action is attached.
        dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm), View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }
}
