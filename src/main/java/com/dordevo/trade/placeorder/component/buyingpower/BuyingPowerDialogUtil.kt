/*
 * Decides whether the order page's question icon and short-pool arrow are shown for the current
 * quantity tag, and connects their clicks to one shared dialog builder. setBuyingPowerQuestion is
 * the entry point. It checks currTag against the tags in allTag and, when one matches, attaches
 * one of three click handlers. Each handler wraps showInfoDialog between MethodInfo enter and end
 * calls and a Sensors click track, so the dialog is built only when tapped. showInfoDialog either
 * fills a view-binding layout and shows it inside a DialogWidget, or, for a non-future short sale,
 * opens IncreaseShortableQuantityDialog instead and returns.
 */
package com.dordevo.trade.placeorder.component.buyingpower

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import trade.binding.BuyingPowerDialogBinding

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerMapper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Has no fields, so everything a dialog shows arrives as parameters on each call. amountMap is a
 * function, so amounts are read when the dialog opens, not when the click is set up.
 */
@Instrumented
object BuyingPowerDialogUtil {
    /**
     * 根据当前的 tag 设置对应的 Question 按钮
     * @param questionView 绑定按钮
     * @param amountMap 业务层提供的金额数据
     * @param currency 当前币种
     * @param isFuture 是否是期货
     */
    fun setBuyingPowerQuestion(
        context: Context,
        currTag: String,
        allTag: List<String>,
        questionView: ImageView,
        amountMap: () -> Map<String, String>,
        currency: String?,
        isFuture: Boolean,
        upShortPoolView: ImageView? = null,
        positionStatus: String? = null
    ) {
        // The icon is hidden first, so a tag not matched below, or a branch that does not show it,
        // leaves the icon gone. For any other tag, upShortPoolView is not touched at all.
        questionView.visibility = View.GONE
        // 标题映射
        val titleMap = BuyingPowerMapper.titleMapping()
        // 设置各个tab的点击事件（gone or doSomeThing）
        when (currTag) {
            "enable_buy_max",
            "enable_buy_max_odd" -> {
                // The icon appears only when the tag list includes the buy-max power entry, which
                // is the value the dialog's first row displays.
                if (allTag.contains("enable_buy_max_power")) {
                    questionView.visibility = View.VISIBLE
                    questionView.setImageResource(R.drawable.ic_question_gray)
                    // The listener captures the amountMap lambda, not its result, so the dialog
                    // shows whatever amountMap returns at tap time.
                    questionView.setOnClickListener {
                        onBuyMaxQuestionClick(
                            context,
                            currTag,
                            allTag,
                            amountMap,
                            titleMap,
                            currency,
                            isFuture,
                            it
                        )
                    }
                } else {
                    questionView.visibility = View.GONE
                }
            }
            "short_sale" -> {
                // Short sale splits by product: futures reuse the buy-max question icon, while
                // stocks use the separate upShortPoolView arrow.
                if (isFuture) {
                    if (allTag.contains("enable_buy_max_power")) {
                        questionView.visibility = View.VISIBLE
                        questionView.setImageResource(R.drawable.ic_question_gray)
                        questionView.setOnClickListener {
                            onShortSaleQuestionClick(
                                context,
                                currTag,
                                allTag,
                                amountMap,
                                titleMap,
                                currency,
                                isFuture,
                                it
                            )
                        }
                    } else {
                        questionView.visibility = View.GONE
                    }
                } else {
                    // 股票卖出可买做空小箭头
                    if ((allTag.contains("short_selling_pool") || allTag.contains(
                            "available_Short_selling"
                        )
                    )
                        && !positionStatus.isNullOrBlank()
                        && positionStatus != "1"
                    ) {
                        // The arrow is shown when either short amount tag is present and
                        // positionStatus is non-blank and not "1". For example, positionStatus
                        // null, "" or "1" all fall to the else branch and hide it.
                        upShortPoolView?.visibility = View.VISIBLE
                        upShortPoolView?.scaleType = ImageView.ScaleType.FIT_XY
                        upShortPoolView?.setImageResource(R.drawable.trans_purchasing_power)
                        upShortPoolView?.setOnClickListener {
                            onShortPoolClick(
                                context, currTag, allTag, amountMap, titleMap, currency, isFuture, it
                            )
                        }
                    } else {
                        // Both views are hidden here. upShortPoolView is optional, so a caller
                        // that passes none only loses the question icon.
                        upShortPoolView?.visibility = View.GONE
                        questionView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 可买最大数量问号
     */
    @SensorsDataInstrumented
    private fun onBuyMaxQuestionClick(
        context: Context,
        currTag: String,
        allTag: List<String>,
        amountMap: () -> Map<String, String>,
        titleMap: HashMap<String, Int>,
        currency: String?,
        isFuture: Boolean,
        view: View
    ) {
        // MethodInfo enter runs first and end runs last, with the dialog opened and then the
        // Sensors click tracked in between. The other two click handlers keep the same order.
        MethodInfo.onClickEventEnter(view, BuyingPowerDialogUtil::class.java)
        showInfoDialog(context, currTag, allTag, amountMap, titleMap, currency, isFuture)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 股票卖出可买做空 问号
     */
    @SensorsDataInstrumented
    private fun onShortPoolClick(
        context: Context,
        currTag: String,
        allTag: List<String>,
        amountMap: () -> Map<String, String>,
        titleMap: HashMap<String, Int>,
        currency: String?,
        isFuture: Boolean,
        view: View
    ) {
        // This handler is only attached for a non-future short_sale, so showInfoDialog takes the
        // branch that opens IncreaseShortableQuantityDialog rather than the DialogWidget.
        MethodInfo.onClickEventEnter(view, BuyingPowerDialogUtil::class.java)
        showInfoDialog(context, currTag, allTag, amountMap, titleMap, currency, isFuture)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 期货卖空问号
     */
    @SensorsDataInstrumented
    private fun onShortSaleQuestionClick(
        context: Context,
        currTag: String,
        allTag: List<String>,
        amountMap: () -> Map<String, String>,
        titleMap: HashMap<String, Int>,
        currency: String?,
        isFuture: Boolean,
        view: View
    ) {
        // This handler is only attached for short_sale with isFuture true, so the dialog takes the
        // futures branch with the buy-max power row.
        MethodInfo.onClickEventEnter(view, BuyingPowerDialogUtil::class.java)
        showInfoDialog(context, currTag, allTag, amountMap, titleMap, currency, isFuture)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 共有弹窗通用
     */
    @SuppressLint("SetTextI18n")
    private fun showInfoDialog(
        context: Context,
        currTag: String,
        allTag: List<String>,
        amountMap: () -> Map<String, String>,
        titleMap: HashMap<String, Int>,
        currency: String?,
        isFuture: Boolean,
    ) {
        // 可买最大数量弹窗（使用view binding）
        val buyingPowerDialogBinding =
            BuyingPowerDialogBinding.inflate(LayoutInflater.from(context))
        // Only the two buy-max tags and short_sale fill the layout. Any other currTag goes
        // straight to the DialogWidget with the layout's default content.
        when (currTag) {
            "enable_buy_max",
            "enable_buy_max_odd" -> {
                // 设置group1内容（可用购买力）
                if (allTag.contains("enable_buy_max_power")) {
                    // The value text is formatDisplayNumber of the amount read now, then one
                    // space, then currency passed through usePlaceHolder, which receives null when
                    // no currency was given.
                    buyingPowerDialogBinding.group1.visibility = View.VISIBLE
                    buyingPowerDialogBinding.tvLabel1.text =
                        titleMap["enable_buy_max_power"]?.toResStr()
                    buyingPowerDialogBinding.tvValue1.text = TextFormatUtils.formatDisplayNumber(
                        amountMap.invoke()["enable_buy_max_power"]
                    ) + " " + currency.usePlaceHolder()
                } else {
                    buyingPowerDialogBinding.group1.visibility = View.GONE
                }
                // 设置底部文本
                buyingPowerDialogBinding.tvDesc.text =
                    if (currTag == "enable_buy_max") {
                        // Whole-lot and odd-lot buy-max differ only in this footer string.
                        R.string.trade_app_1000_1_45.toResStr()
                    } else {
                        R.string.trade_app_1000_1_48.toResStr()
                    }
            }
            "short_sale" -> {
                // A futures short sale shows the same power row as buy-max but its own footer
                // text.
                if (isFuture) {// 设置group1内容（可用购买力）
                    if (allTag.contains("enable_buy_max_power")) {
                        buyingPowerDialogBinding.group1.visibility = View.VISIBLE
                        buyingPowerDialogBinding.tvLabel1.text =
                            titleMap["enable_buy_max_power"]?.toResStr()
                        buyingPowerDialogBinding.tvValue1.text = TextFormatUtils.formatDisplayNumber(
                            amountMap.invoke()["enable_buy_max_power"]
                        ) + " " + currency.usePlaceHolder()
                    } else {
                        buyingPowerDialogBinding.group1.visibility = View.GONE
                    }
                    // 设置底部文本
                    buyingPowerDialogBinding.tvDesc.text = R.string.trade_app_1000_1_51.toResStr()
                } else {
                    // A stock short sale never uses the shared layout. It logs the click, then
                    // shows the bottom sheet with both short amounts only if context is a
                    // FragmentActivity; otherwise nothing is shown.
                    EventStatisticsTrade.orderPageShortClick()
                    (context as? FragmentActivity)?.supportFragmentManager?.let {
                        IncreaseShortableQuantityDialog.show(
                            it,
                            amountMap.invoke()["available_Short_selling"],
                            amountMap.invoke()["short_selling_pool"],
                            currency
                        )
                    }
                    // Returning here keeps the DialogWidget below from also opening for a stock
                    // short sale.
                    return
                }
            }
        }
        // 闭包获取可买最大数量弹窗（使用封装的 dialog）
        DialogWidget(context).apply {
            // The title comes from titleMap keyed by currTag and is null when the tag has no
            // entry.
            this.showCustomView(
                titleMap[currTag]?.toResStr(),
                true,
                false,
                buyingPowerDialogBinding.root
            )
            // The OK button calls the DialogWidget extension below on this same widget, so it
            // dismisses the dialog it belongs to.
            setRightButton(ResourceUtils.getStringById(R.string.btn_ok)) {
                onConfirmClick(it)
            }
        }.show()
    }

    /**
     * 确认按钮
     */
    @SensorsDataInstrumented
    private fun DialogWidget.onConfirmClick(view: View) {
        // This uses the same enter, track and end order as the opening clicks, with dismiss
        // running before the click is tracked.
        MethodInfo.onClickEventEnter(view, BuyingPowerDialogUtil::class.java)
        this.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

}
