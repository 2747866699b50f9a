/*
 * Builds and shows the modal prompts used while placing orders: confirmations, permission and
 * short-selling notices, coupon and duplicate-order warnings, and tip messages with a clickable
 * link. Each showing function either builds a new DialogWidget (or, for the night-market notice, a
 * WebBottomDialogFragment), wires its button handlers and shows it at once, or delegates to
 * another function here. No state is kept between calls. Button handlers dismiss the dialog and
 * run caller callbacks, and the order of those two steps differs from function to function. Links
 * open through ProviderHub.openLiveUrl, using either a fixed H5 url or a redirectUrl looked up
 * from InvestTipProvider by tip id, as toCourse and showIKnowDialog do.
 */
package com.dordevo.trade.placeorder.entrust

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.common.utils.isAShare
import com.dordevo.trade.common.utils.isUsStock
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.UserPrefStore
import trade.binding.CouponUnavailableBinding
import trade.binding.DialogDuplicateOrderBinding
import trade.binding.NotRemindDialogBinding
import app.invest.InvestTipProvider
import router.ProviderHub
import app.ui.UiConstants

/**
 * Holds no state of its own, and all behaviour lives in the companion object, so callers use
 * OrderDialogUtil.someFunction without creating an instance.
 */
class OrderDialogUtil {
    companion object {

        /**
         * 通用不再提醒Dialog
         * @param context
         * @param bean
         * @param onCancel 点击取消
         * @param onContinue 点击继续
         *
         */
        fun showMarketOrderHint(
            context: Context,
            bean: ADImgesBean.DataBean,
            onCancel: () -> Unit,
            onContinue: () -> Unit
        ) {
            // The dialog and the inflated binding are captured by the button lambdas below, which
            // read the checkbox and dismiss through them.
            val dialog = DialogWidget(context)
            val view = NotRemindDialogBinding.inflate(LayoutInflater.from(context))

            //了解更多是否显示
            if (bean.redirectUrl.isNullOrEmpty()) {
                // With a null or empty redirectUrl the link text is hidden, so its click handler
                // cannot be tapped when there is nothing to open.
                view.explainLinkTextView.visibility = View.GONE
            } else {
                view.explainLinkTextView.visibility = View.VISIBLE
            }
            view.explainLinkTextView.setOnClickListener {
                ProviderHub.openLiveUrl(context, bean.redirectUrl)
            }
            view.messageTextView.setText(bean.content)

            // bean.position is passed as the first argument of showCustomView, and the inflated
            // layout is passed as the view to show.
            dialog.showCustomView(bean.position, true, true, view.root)
            dialog.setRightButton(
                ResourceToolExt.toResStr(
                    R.string.txt_continue
                )
            ) {
                // onContinue runs before the checkbox is read and before dismissal, so the
                // caller's work starts while the dialog is still showing.
                onContinue.invoke()
                //判断是否打勾选中，选中则设置点击不再提醒
                val isSelected = view.noRemindCheckBox.isChecked
                if (isSelected) {
                    // Only when the box is ticked, this stores the negation of the tick state,
                    // which is false, under preference flag 129. An unticked box leaves the stored
                    // flag unchanged.
                    UserPrefStore.getInstance().setFlag(129,!isSelected,null)
                }
                dialog.dismiss()
            }

            // Cancel runs the caller's callback and then dismisses. Only the continue button looks
            // at the checkbox.
            dialog.setLeftButton(ResourceToolExt.toResStr(com.wq.controls.R.string.btn_cancel)) {
                onCancel.invoke()
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * 需要同意继续按钮
         */
        fun showMessageNeedContinue(
            context: Context,
            msg: CharSequence,
            cancelBlock: (() -> Unit)?,
            passBlock: () -> Unit
        ) {
            // cancelBlock may be null, in which case Cancel only dismisses. On OK, passBlock
            // always runs before dismissal.
            DialogWidget(context).apply {
                addScrollableTitleView(
                    ResourceUtils.getStringById(R.string.dialog_title_tips),
                    msg, true
                )
                setRightButton(ResourceUtils.getStringById(R.string.btn_ok), View.OnClickListener {
                    passBlock()
                    dismiss()
                })
                setLeftButton(context.getString(com.wq.controls.R.string.btn_cancel), View.OnClickListener {
                    cancelBlock?.invoke()
                    dismiss()
                })
            }.show()
        }

        /**
         * 不支持做空提醒
         */
        fun showNotSupportShort(context: Context, dataType: Int) {
            DialogWidget(context).apply {
                addTitledView(
                    ResourceUtils.getStringById(R.string.dialog_title_tips),
                    ResourceUtils.getStringById(R.string.ts_not_support_short), true
                )
                setLeftButton(
                    ResourceUtils.getStringById(R.string.ts_view_short_stocks)
                ) {
                    // Maps the quote type to the margin-list market: US stocks give 1, A-shares
                    // give 2 and anything else gives 0. US is tested first, so a type matching
                    // both checks maps to 1. Example: if isUsStock() is false and isAShare() is
                    // true, the result is 2.
                    val marketType = when {
                        dataType.isUsStock() -> 1
                        dataType.isAShare() -> 2
                        else -> 0
                    }
                    // Opens the margin stock list for that market with a last argument of 0, then
                    // logs the tap before closing the dialog.
                    ProviderHub.getMarginProvider().startMarginFragment(context, marketType, 0)
                    EventTracker2.logPair("Trade_shortstocklist", "查看融券股票")
                    dismiss()
                }
                // OK only closes the dialog, and this function offers the caller no callback.
                setRightButton(ResourceUtils.getStringById(R.string.btn_ok)) { dismiss() }
            }.show()

        }

        /**
         * 权限弹窗
         */
        @JvmStatic
        fun showPermissionDialog(context: Context) {
            DialogWidget(context).apply {
                addNoTitleView(
                    ResourceUtils.getStringById(R.string.ts_opening_the_permission),
                    true
                )
                // Dismisses first and then opens the H5 page resolved from the accountHqInfo key,
                // so the dialog does not stay open behind the opened page.
                setRightButton(ResourceUtils.getStringById(R.string.ts_to_open)) {
                    dismiss()
                    ProviderHub.openLiveUrl(context, getH5Url("accountHqInfo"))
                }
                setLeftButton(ResourceUtils.getStringById(R.string.trade_app_2_9)) {
                    dismiss()
                }
            }.show()
        }

        /**
         * 港股做空权限弹窗
         */
        @JvmStatic
        fun showOpenHkShortSaleDialog(context: Context) {
            DialogWidget(context).apply {
                addNoTitleView(
                    ResourceUtils.getStringById(R.string.ts_opening_the_permission_for_hk_short_sale),
                    true
                )
                // Follows the same pattern as showPermissionDialog, but opens the
                // hkShortSellingAgreement page and uses a plain cancel label.
                setRightButton(ResourceUtils.getStringById(R.string.ts_to_open)) {
                    dismiss()
                    ProviderHub.openLiveUrl(context, getH5Url("hkShortSellingAgreement"))
                }
                setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                    dismiss()
                }
            }.show()
        }

        /**
         * 优惠券不可用提示
         * */
        fun showCouponNotSupportDirectionDialog(
            activity: FragmentActivity,
            msg: String,
            /**
             * 继续下单回调
             */
            onContinue: () -> Unit,
            onDismiss: (() -> Unit)?
        ) {
            DialogWidget(activity).apply {
                // The binding is inflated inside apply so its root can be handed to showCustomView
                // as the body under the coupon title.
                val binding = CouponUnavailableBinding.inflate(LayoutInflater.from(activity))

                //设置提示信息和领券入口
                binding.tvMsg.text = msg
                // Configures the coupon entrance for this activity with entrance type 5.
                binding.couponEntranceView.setEntranceType(activity, 5)
                showCustomView(
                    ResourceToolExt.toResStr(R.string.ts_coupon_no_available),
                    true,
                    true,
                    binding.root
                )

                // Confirm runs onContinue and then dismisses. Dismissal also triggers the
                // onDismiss listener below, so a confirmed order sees onContinue followed by
                // onDismiss.
                setRightButton(ResourceToolExt.toResStr(R.string.ts_confirm_place_order)) {
                    onContinue.invoke()
                    dismiss()
                }
                setCancelButton()
                // onDismiss fires on any dismissal of this dialog, including the one after
                // confirm, not only on cancellation.
                setOnDismissListener {
                    onDismiss?.invoke()
                }
            }.show()
        }


        /**
         * Prompts for combined-option trading permission. The open button dismisses and then opens
         * the KH_OPTION_COMBINATION page from AppConfigBean's H5 url set, while cancel only
         * closes.
         */
        @JvmStatic
        fun showCombinedOptionPermissionDialog(context: Context) {
            DialogWidget(context).apply {
                addNoTitleView(
                    ResourceUtils.getStringById(R.string.ts_opening_trade_combined_option_the_permission),
                    true
                )
                setRightButton(ResourceUtils.getStringById(R.string.ts_btn_open_immediately)) {
                    dismiss()
                    ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().KH_OPTION_COMBINATION)
                }
                setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                    dismiss()
                }
            }.show()
        }

        /**
         * Shows msg with an optional title. The confirm button opens url and the cancel button
         * only closes. There is no callback, so the caller cannot learn which button was pressed.
         */
        fun showConfirmDialog(
            context: Context,
            title: String? = null,
            msg: String,
            url: String
        ) {
            val dialog = DialogWidget(context)
            // A null, empty or whitespace-only title falls back to the untitled layout. For
            // example, title = "  " leads to addNoTitleView(msg, true).
            if (!title.isNullOrBlank()) {
                dialog.addTitledView(title, msg, true)
            } else {
                dialog.addNoTitleView(msg, true)
            }
            dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_pre_risk_remind_btn)) {
                // Here the url opens before dismissal, unlike the permission dialogs, which
                // dismiss first.
                ProviderHub.openLiveUrl(context, url)
                dialog.dismiss()
            }
            dialog.setLeftButton(context.getString(com.wq.controls.R.string.btn_cancel)) {
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * A message with sure/cancel buttons of the given texts. [cancel] runs whenever the dialog
         * closes (after [sure] when that was tapped), so a caller can resume with its own result.
         */
        fun showConfirmDialog(
            context: Context,
            msg: String,
            sure: () -> Unit,
            cancel: () -> Unit,
            sureText: String,
            cancelText: String
        ) {
            DialogWidget(context).apply {
                addNoTitleView(msg, true)
                setRightButton(sureText) {
                    // sure runs before dismiss, so a caller whose cancel resumes with a result
                    // must record the choice inside sure. cancel then follows through the dismiss
                    // listener.
                    sure()
                    dismiss()
                }
                setLeftButton(cancelText) {
                    // The cancel button only dismisses. The caller's cancel callback is reached
                    // through the dismiss listener.
                    dismiss()
                }
                setOnDismissListener {
                    cancel()
                }
            }.show()
        }

        //专业投资者认证弹窗
        fun showPICertificationDialog(activity: Activity) {
            // Delegates to showTwoBtnAndTitleDialog with the default cancel text and no onCancel,
            // so cancel only closes. Confirm routes to the professional-investor page for this
            // activity.
            showTwoBtnAndTitleDialog(activity, ResourceToolExt.toResStr(R.string.trade_app_2_35),
                ResourceToolExt.toResStr(R.string.trade_app_2_36), confirmText = ResourceToolExt.toResStr(
                R.string.trade_app_2_37), onConfirm = { TradeRouter.openProInvestor(activity) })
        }

        /**
         * A single-button dialog in which every parameter except context and msg has a default.
         * With a null confirm the button simply closes. titleView is padded by 32dp on each side
         * after addScrollableTitleView has set it up.
         */
        fun showOneBtnAndTitleDialog(
            context: Context,
            title: String = ResourceToolExt.toResStr(R.string.dialog_title_tips),
            msg: String,
            btnText: String = ResourceUtils.getStringById(R.string.trade_app_2_9),
            confirm: (() -> Unit)? = null
        ) {
            DialogWidget(context).apply {
                addScrollableTitleView(title, msg, false)
                titleView.setPadding(dpToPxInt(32), 0, dpToPxInt(32), 0)
                setRightButton(btnText) {
                    confirm?.invoke()
                    dismiss()
                }
            }.show()
        }


        /**
         * A two-button titled dialog whose title is limited to three lines, ends in an ellipsis
         * and has 32dp side padding. Cancel runs onCancel if given and confirm runs onConfirm,
         * each before dismissal.
         */
        fun showTwoBtnAndTitleDialog(
            context: Context,
            title: String,
            msg: String,
            cancelText: String = ResourceToolExt.toResStr(com.wq.controls.R.string.btn_cancel),
            confirmText: String = ResourceToolExt.toResStr(R.string.txt_continue),
            onCancel: (() -> Unit)? = null,
            onConfirm: () -> Unit
        ) {
            DialogWidget(context).apply {
                addScrollableTitleView(title, msg, true)
                titleView.maxLines = 3
                titleView.setPadding(dpToPxInt(32), 0, dpToPxInt(32), 0)
                titleView.ellipsize = TextUtils.TruncateAt.END
                setLeftButton(cancelText) {
                    onCancel?.invoke()
                    dismiss()
                }
                setRightButton(confirmText) {
                    onConfirm.invoke()
                    dismiss()
                }
            }.show()
        }


        /**
         * 委托类型不支持做空提示
         */
        @JvmStatic
        fun showEntrustTypeUnableShortDialog(context: Context) {
            // Appends a link to the message. Tapping the link starts the tip lookup through
            // toCourse and then closes the dialog, whether or not a redirectUrl is later found. It
            // uses the same tip id as showTypeUnableHKShortBuyDialog.
            showTipsClickableDialog(
                context,
                ResourceToolExt.toResStr(R.string.ts_entrust_type_unable_short),
                ResourceToolExt.toResStr(R.string.ts_know_more)
            ) { it, _ ->
                toCourse(context, 156)
                it.dismiss()
            }
        }

        /**
         * 类型不支持港股做空提示
         */
        @JvmStatic
        fun showTypeUnableHKShortBuyDialog(context: Context) {
            // Identical to showEntrustTypeUnableShortDialog except for the message text, and both
            // link to the same tip id.
            showTipsClickableDialog(
                context,
                ResourceToolExt.toResStr(R.string.ts_type_unable_hk_short_stock),
                ResourceToolExt.toResStr(R.string.ts_know_more)
            ) { it, _ ->
                toCourse(context, 156)
                it.dismiss()
            }
        }

        /**
         * Looks up the tip for type and opens its redirectUrl. A null result or an empty
         * redirectUrl means the tap has no visible effect. No dialog is involved, so this can run
         * after a dialog has been dismissed.
         */
        fun toCourse(context: Context, type: Int) {
            InvestTipProvider.getInstance().queryTip(
                type
            ) {
                if (it != null && !TextUtils.isEmpty(it.redirectUrl)) {
                    ProviderHub.openLiveUrl(context, it.redirectUrl)
                }
            }
        }

        /**
         * 点击会跳转链接
         */
        @JvmStatic
        fun showTipsClickableDialog(
            context: Context,
            tips: CharSequence,
            clickableMsg: CharSequence,
            onClick: (DialogWidget, View) -> Unit
        ) {
            val dialog = DialogWidget(context)
            val tipsMsg = SpannableStringBuilder(tips)
            // The span is attached before appending, so it covers indices 0 until the length of
            // clickableMsg alone. Once appended, it covers only the trailing link text. Example:
            // tips of 10 characters and clickableMsg of 4 give a link over positions 10 to 14 of
            // the message.
            val clickableSpan = SpannableStringBuilder(clickableMsg).apply {
                setSpan(
                    DialogLinkSpan(onClick, dialog),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tipsMsg.append(clickableSpan)
            dialog.addNoTitleView(tipsMsg, false)
            // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so
            // the link would not respond.
            dialog.messageView.movementMethod = LinkMovementMethod.getInstance()
            // The right button is the only one, and it closes without any callback, so the link is
            // the only way to trigger onClick.
            dialog.setRightButton(ResourceUtils.getStringById(R.string.trade_app_2_9)) { dialog.dismiss() }
            dialog.show()
        }

        /**
         * 对话框可点击可跳转链接
         */
        private class DialogLinkSpan(
            private val action: (DialogWidget, View) -> Unit,
            private val widget: DialogWidget
        ) : ClickableSpan() {
            /**
             * The constructor property widget is the dialog, while the onClick parameter of the
             * same name is the tapped TextView. this.widget selects the dialog, so the action
             * receives (dialog, view).
             */
            override fun onClick(widget: View) {
                action(this.widget, widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Link text is drawn in the hs_link colour with no underline, which replaces the
                // paint's default link styling each time the text is drawn.
                ds.color = ResourceUtils.getColor(R.color.hs_link)
                ds.isUnderlineText = false
            }
        }

        /**
         * 显示我已知道确定弹窗
         */
        fun showIKnowDialog(
            context: Context,
            title: String,
            content: CharSequence,
            studyId: Int,
            rightBtnClickRunnable: Runnable?
        ) {
            // A studyId of 0 or more adds a details button that dismisses and then opens the tip's
            // redirectUrl. A negative id such as -1 gives a single-button dialog and passes false
            // instead of true to addScrollableTitleView.
            val dialog = DialogWidget(context)
            if (studyId >= 0) {
                dialog.addScrollableTitleView(title, content, true)
                dialog.setLeftButton(
                    ResourceUtils.getStringById(R.string.dialog_title_detail)
                ) {
                    dialog.dismiss()
                    // Repeats the same lookup as toCourse inline, and nothing opens when the tip
                    // or its redirectUrl is missing.
                    InvestTipProvider.getInstance().queryTip(
                        studyId
                    ) {
                        if (it != null && !TextUtils.isEmpty(it.redirectUrl)) {
                            ProviderHub.openLiveUrl(context, it.redirectUrl)
                        }
                    }
                }
            } else {
                dialog.addScrollableTitleView(title, content, false)
            }
            dialog.setRightButton(
                ResourceUtils.getStringById(R.string.trade_app_2_9)
            ) {
                // rightBtnClickRunnable is optional and runs before the dialog closes.
                rightBtnClickRunnable?.run()
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * msg is converted with toString, so spans in a styled CharSequence are dropped before
         * display. The header comes from UiConstants and the icon from iconRes.
         */
        fun showMessageDialog(context: Context, msg: CharSequence, iconRes: Int) {
            DialogWidget(context).apply {
                showImageDialog(
                    null, msg.toString(), false,
                    UiConstants.normalImageHeader, ResourceUtils.getDrawable(context, iconRes)
                )
                // OK only dismisses, and nothing is reported back to the caller.
                setRightButton(ResourceUtils.getStringById(R.string.btn_ok), View.OnClickListener { dismiss() })
            }.show()
        }

        /**
         * Uses the same layout rule as the Runnable overload, where a studyId below 0 hides the
         * details button, but gives each button its own callback.
         */
        fun showIKnowDialog(
            context: Context,
            title: String, content: CharSequence, studyId: Int,
            cancelBlock: (() -> Unit)?,
            confirmBlock: () -> Unit
        ) {
            val dialog = DialogWidget(context)
            if (studyId >= 0) {
                dialog.addScrollableTitleView(title, content, true)
                // Details dismisses, then runs cancelBlock, then starts the tip lookup through
                // toCourse, so cancelBlock runs even when no redirectUrl is found.
                dialog.setLeftButton(
                    ResourceUtils.getStringById(R.string.dialog_title_detail),
                    View.OnClickListener { dialog.dismiss();cancelBlock?.invoke();toCourse(context, studyId) }
                )
            } else {
                dialog.addScrollableTitleView(title, content, false)
            }
            // confirmBlock runs before dismissal, in the same order as the other overload.
            dialog.setRightButton(
                ResourceUtils.getStringById(R.string.trade_app_2_9),
                View.OnClickListener { confirmBlock.invoke();dialog.dismiss() }
            )
            dialog.show()
        }


        /**
         * Unlike the other functions, this shows a fragment, so it needs a FragmentManager. All
         * four callbacks are registered on the new instance before show, and the fragment is added
         * without a tag.
         */
        fun showNightMarketRiskRemindDialog(
            fragmentManager: FragmentManager,
            url: String,
            onSuccess: () -> Unit,
            onFail: (String) -> Unit,
            onCancel: () -> Unit,
            onDismiss: () -> Unit
        ) {
            // 弹出风险提示弹窗
            WebBottomDialogFragment.newInstance(url).apply {
                setOnSuccess(onSuccess)
                setOnFail(onFail)
                setOnCancel(onCancel)
                setOnDismiss(onDismiss)
            }.show(fragmentManager, null)
        }

        /**
         * The left button, labelled leftBtnText, dismisses and then calls continueClick. The right
         * button, labelled rightBtnText, dismisses and then calls cancelClick if one was given.
         * Each button gets its own colour and background drawable.
         */
        fun showEmphasisCancelDialog(
            activity: Activity,
            msg: CharSequence?,
            continueClick: View.OnClickListener,
            cancelClick: View.OnClickListener? = null,
            onDismiss: (() -> Unit)? = null,
            rightBtnText: String,
            leftBtnText: String
        ) {
            DialogWidget(activity).apply {
                addNoTitleView(msg, true)
                setLeftButton(
                    leftBtnText,
                    ResourceToolExt.toResColor(R.color.hs_dialog_left_btn),
                    R.drawable.button_left_background,
                    View.OnClickListener {
                        dismiss()
                        continueClick.onClick(it)
                    }
                )
                setRightButton(
                    rightBtnText,
                    ResourceToolExt.toResColor(R.color.hs_dialog_right_btn),
                    R.drawable.button_right_background,
                    View.OnClickListener {
                        dismiss()
                        cancelClick?.onClick(it)
                    }
                )
                // onDismiss runs on any dismissal, including the ones triggered by either button.
                setOnDismissListener {
                    onDismiss?.invoke()
                }
            }.show()
        }

        /**
         * 确认重复下单弹窗
         * @param context 上下文
         * @param title 弹窗标题
         * @param msg 弹窗消息
         * @param onCancel 取消回调
         * @param onNoRemindChecked 不再提醒回调
         * @param onContinue 继续回调
         */
        fun showDuplicateOrderDialog(
            context: Context,
            title: String,
            msg: String,
            onCancel: (() -> Unit)? = null,
            onNoRemindChecked: (() -> Unit)? = null,
            onContinue: () -> Unit
        ) {
            val dialog = DialogWidget(context)
            val view = DialogDuplicateOrderBinding.inflate(LayoutInflater.from(context))

            view.messageText.text = msg

            dialog.showCustomView(title, true, true, view.root)

            // Title styling is applied after showCustomView: at most three lines, ellipsized at
            // the end, with 32dp side padding, the same as showTwoBtnAndTitleDialog.
            dialog.titleView.maxLines = 3
            dialog.titleView.setPadding(dpToPxInt(32), 0, dpToPxInt(32), 0)
            dialog.titleView.ellipsize = TextUtils.TruncateAt.END

            dialog.setRightButton(
                ResourceToolExt.toResStr(
                    R.string.trade_app_16_2
                )
            ) {
                // The checkbox is read before dismissal. When it is ticked, a caller-supplied
                // onNoRemindChecked replaces the default PlaceOrderRemindHelper.disableRemind155
                // rather than running in addition to it. When it is unticked, neither runs.
                val isChecked = view.noRemindCheckBox.isChecked
                if (isChecked) {
                    if (onNoRemindChecked != null) {
                        onNoRemindChecked.invoke()
                    } else {
                        PlaceOrderRemindHelper.disableRemind155()
                    }
                }

                dialog.dismiss()

                // onContinue runs only after the dialog is dismissed, unlike showMarketOrderHint,
                // where continue runs first.
                onContinue.invoke()
            }

            dialog.setLeftButton(ResourceToolExt.toResStr(R.string.trade_app_16_3)) {
                // onCancel is optional, and the cancel path ignores the checkbox, so ticking it
                // and cancelling stores nothing.
                onCancel?.invoke()
                dialog.dismiss()
            }
            dialog.show()
        }


        /**
         * A single-button notice with fixed text that reports nothing back to the caller.
         */
        fun showOddAlert(context: Context) {
            val dialog = DialogWidget(context)
            dialog.addNoTitleView(ResourceUtils.getStringById(R.string.ts_odd_entrust_tips), false)
            dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog)) {
                dialog.dismiss()
            }
            dialog.show()
        }



    }
}
