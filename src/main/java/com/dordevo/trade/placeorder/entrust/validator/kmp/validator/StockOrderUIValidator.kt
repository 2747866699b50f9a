/*
 * Converts the app's order-verification data into the shared validation library's stock order
 * bean, then turns each stock alert that the library raises into a dialog, a page, or a silent
 * decision. toKMPBean builds the bean the library checks. When a check yields
 * ValidationState.ShowAlert, showAlert picks a branch by StockValidatorType. Most branches answer
 * through alert.continuation, resuming true when the user accepts or no prompt is needed and false
 * on cancel or failure. Some branches pass the whole alert to validate_item classes, and one-time
 * prompts rely on stored flags so they appear only once.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validator

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.platform.agreement.AgreementSignHelper
import com.hs.kmp.trade.execution.order_verification.StockValidatorType
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.model.StockShortBean
import com.hs.kmp.trade.execution.order_verification.stock.StockPlaceOrderBean
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.widget.dialog.AgreementSignBottomDialogFragment
import com.dordevo.trade.placeorder.entrust.IPOModel
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.RiskTool
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.BasicOneBtnDialogItem
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.CouponNotSupportDirectionItem
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.DerivativeStudyItem
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.MarketOrderReminderItem
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.VirtualCurrencyETFLearnItem
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.config.getH5Url
import com.draledor.stock.tool.KeyPointHelper
import com.draledor.stock.tool.UserPrefStore
import kotlinx.coroutines.launch
import router.ProviderHub
import kotlin.coroutines.resume

/**
 * 基于 Kmp 库的订单验证 UI 验证器
 * 用于处理验证失败后的弹窗提示和用户交互
 */
class StockOrderUIValidator : IUIValidator {
    /**
     * Fills the shared fields through setBaseParam first, then layers the stock-specific fields on
     * top.
     */
    override fun toKMPBean(placeOrderVerifyBean: PlaceOrderVerifyBean): BasePlaceOrderBean {
        val stockBean = StockPlaceOrderBean()
        setBaseParam(placeOrderVerifyBean, stockBean)
        // The maximum amount is derived from the buying-power data through toMaMaxAmountBean
        // rather than computed here.
        stockBean.maxAmount = toMaMaxAmountBean(placeOrderVerifyBean.buyingPowerBean)
        // Reads whatever the short-info LiveData holds right now. If nothing has been posted yet,
        // the value is null and StockShortBean receives a null support flag.
        val shortValue =
            placeOrderVerifyBean.shortInfoVM.getShortInfoLiveData().value
        stockBean.stockShort =  StockShortBean(shortValue?.isSupportShort())
        stockBean.tradePeriodType = placeOrderVerifyBean.tradePeriodType
        stockBean.hkShortEntrustPermission = placeOrderVerifyBean.isShortInfoEnabled()
        stockBean.isSupportTrade = placeOrderVerifyBean.isCurrencyTradeSupported()
        // Reads preference key 129 from UserPrefStore. It falls back to true when the user never
        // stored a value.
        stockBean.trMarketOrderTradeAlert =
            UserPrefStore.getInstance().getBooleanOrDefault(
                129, true
            )
        return stockBean
    }


    /**
     * Handles one alert per call. It dispatches on the validator type and either shows UI that
     * later resumes alert.continuation or resumes it immediately.
     */
    override suspend fun showAlert(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        ipoModel: IPOModel,
        alert: ValidationState.ShowAlert
    ) {
        // Alerts whose type is not a StockValidatorType are not handled by this class. Resuming
        // with true lets validation proceed past them.
        if(alert.type !is StockValidatorType){
            alert.continuation?.resume(true)
            return
        }
        // The type check above guarantees that this cast succeeds.
        val type = alert.type as StockValidatorType
        when (type) {
            StockValidatorType.OPTION_TRADE_PERMISSION -> {
                activity.apply {
                    // The link comes from the validation result and is opened only when it is
                    // neither null nor blank.
                    val url = alert.validationResult.url
                    if (!url.isNullOrBlank()) {
                        ProviderHub.openLiveUrl(this, url)
                    }
                }

            }

            StockValidatorType.STOCK_CODE ->{
                // Shows the result message with a warning icon. A null message becomes empty text.
                OrderDialogUtil.showMessageDialog(
                    activity,
                    alert.validationResult.message ?: "",
                    R.drawable.warning
                )
            }
            // These count, price, currency, and order checks all share one single-button dialog
            // item. That item receives the full alert, including its continuation.
            StockValidatorType.ODD_LOT_COUNT,
            StockValidatorType.ENTRUST_COUNT_LOTSIZE_VALID,
            StockValidatorType.ODD_LOT_ENTRUST_PRICE_VALID,
            StockValidatorType.CURRENCY_CODE,
            StockValidatorType.ENTRUST_PRICE,
            StockValidatorType.CHANGE_ORDER,
            StockValidatorType.ENTRUST_COUNT -> {
                BasicOneBtnDialogItem().validate(activity, placeOrderVerifyBean, alert)

            }

            // The derivative check is delegated to DerivativeStudyItem with the same activity,
            // order data, and alert.
            StockValidatorType.DERIVATIVE -> {
                DerivativeStudyItem().validate(activity, placeOrderVerifyBean, alert)
            }

            StockValidatorType.GREY_MARKET_RISK_TIP -> {
                // Uses the order's entrust type for the pre-IPO risk check. The cancel callback
                // resumes with false and the pass callback with true.
                RiskTool.verifyPreIPO(
                    activity,
                    placeOrderVerifyBean.entrustTypeEnum,
                    cancelBlock = {
                        alert.continuation?.resume(false)
                    },
                    passBlock = {
                        alert.continuation?.resume(true)
                    })
            }

            StockValidatorType.VIRTUAL_CURRENCY_ETF_LEARN -> {
                VirtualCurrencyETFLearnItem().validate(activity, placeOrderVerifyBean, alert)
            }

            StockValidatorType.ENTRUST_COUNT_SIZE_VALID -> {
                // Reuses the same single-button item as the grouped count and price checks above.
                BasicOneBtnDialogItem().validate(activity, placeOrderVerifyBean, alert)
            }

            //弹框提示，交易不支持做空
            StockValidatorType.STOCK_NOTSUPPORTED_SHORT -> {
                // The dialog's wording depends on the order's data type.
                OrderDialogUtil.showNotSupportShort(activity, placeOrderVerifyBean.getDataType())
            }

            StockValidatorType.ENTRUST_COUNT_FRTREASURER_VALID -> {
                // 记录是否点击了确认按钮，弹窗关闭时据此决定是否继续
                var next = false
                OrderDialogUtil.showConfirmDialog(
                    activity,
                    alert.validationResult.message ?: "",
                    {
                        // Confirming only records the choice; the cancel callback does the
                        // resuming. Example: the user taps confirm, then the dialog closes, so
                        // cancel runs with next = true and validation resumes with true. Closing
                        // without confirming resumes with false.
                        next = true
                    },
                    cancel = {
                        alert.continuation?.resume(next)
                    },
                    sureText = alert.validationResult.sureText ?: "",
                    cancelText = alert.validationResult.cancelText ?: ""
                )


            }

            StockValidatorType.FIRST_OPTION_TRADING -> {
                // The flag lives in the default PreferenceStore and reads as true when it was
                // never written, so a fresh install shows the prompt.
                val pref = PreferenceStore.getDefault()
                val isFirstCheckStore = pref.getBoolean(
                    "KEY_FIRST_US_OPTION_TRANSACTION",
                    true
                )
                // 首次文案弹窗提示
                if (isFirstCheckStore) {
                    OrderDialogUtil.showIKnowDialog(
                        activity,
                        alert.validationResult.title ?: "",
                        alert.validationResult.message ?: "",
                        alert.validationResult.investmentId.toInt(),
                        cancelBlock = {
                            alert.continuation?.resume(false)
                        },
                        confirmBlock = {
                            alert.continuation?.resume(true)
                        }
                    )
                    // The flag is cleared right after the dialog is shown, before the user
                    // answers. Cancelling the prompt still counts as having seen it, and later
                    // orders resume with true directly.
                    pref.putBoolean2(
                        "KEY_FIRST_US_OPTION_TRANSACTION",
                        false
                    )
                } else {
                    alert.continuation?.resume(true)
                }
            }

            StockValidatorType.FIRST_OTC_TRADING -> {
                // Key point 1 records that this prompt was already shown. It is created right
                // after the dialog appears, so the prompt shows once regardless of the user's
                // answer.
                if (!KeyPointHelper.isCreated(1)) {
                    //首次进行场外交易
                    OrderDialogUtil.showIKnowDialog(
                        activity,
                        alert.validationResult.title ?: "",
                        alert.validationResult.message ?: "",
                        studyId = -1,
                        cancelBlock = {
                            alert.continuation?.resume(false)
                        },
                        confirmBlock = {
                            alert.continuation?.resume(true)
                        }
                    )
                    KeyPointHelper.createKeyPoint(1)
                } else {
                    alert.continuation?.resume(true)
                }
            }

            StockValidatorType.HK_SHORT_ENTRUST_PERMISSION ->{
                // Only shows the dialog for opening Hong Kong short selling.
                OrderDialogUtil.showOpenHkShortSaleDialog(activity)
            }

            StockValidatorType.HK_SHORT_ENTRUST_TYPE -> {
                OrderDialogUtil.showEntrustTypeUnableShortDialog(activity)
            }

            StockValidatorType.HK_SHORT_ENTRUST_TYPE_CLOSE ->{
                OrderDialogUtil.showTypeUnableHKShortBuyDialog(activity)
            }

            StockValidatorType.SHORT_OPEN_RISK_WARNING -> {
                // With blank extTips the plain message is used. Otherwise extTips is appended to
                // the message and passed as the text to highlight in hs_red. Example: message
                // "Risk." and extTips " Details" give "Risk. Details", with " Details"
                // highlighted.
                val message:CharSequence = if (alert.validationResult.extTips.isNullOrBlank()) {
                    alert.validationResult.message ?: ""
                }else {
                    val message = alert.validationResult.message ?: ""
                    val extTips = alert.validationResult.extTips ?: ""
                  SpanTextUtils.highlightFirst(
                        ResourceUtils.getColor(R.color.hs_red),
                        message + extTips,
                        extTips)
                }
                // 信息提示，允许继续交易或取消
                OrderDialogUtil.showMessageNeedContinue(
                    activity,
                    message,
                    cancelBlock = {
                        alert.continuation?.resume(false)
                    },
                    passBlock = {
                        alert.continuation?.resume(true)
                    }
                )
            }

            StockValidatorType.MARKET_ORDER_REMINDER -> {
                // Market-order reminder handling is delegated to MarketOrderReminderItem with the
                // full alert.
                MarketOrderReminderItem().validate(activity, placeOrderVerifyBean, alert)
            }

            StockValidatorType.NEW_US_STOCK_MKT_ORDER_TIP -> {
                // A missing stock bean yields an empty code. ipoModel.isNotOpen decides whether
                // the extra market-order risk dialog is needed.
                val code =placeOrderVerifyBean.stockBean?.windCode.orEmpty()
                val isNewOpen = ipoModel.isNotOpen(code)
                if (isNewOpen) {
                    val title = ResourceUtils.getStringById(R.string.ts_mkt_order_risk_title)
                    val content = ResourceUtils.getStringById(R.string.ts_mkt_order_risk_content)
                    // Title and content come from string resources, not from the validation
                    // result. Confirm resumes with true and cancel with false.
                    OrderDialogUtil.showTwoBtnAndTitleDialog(activity, title, content, onConfirm = {
                        alert.continuation?.resume(true)
                    }, onCancel = {
                        alert.continuation?.resume(false)
                    })
                } else {
                    alert.continuation?.resume(true)
                }
            }

            StockValidatorType.NIGHT_ORDER_RISK ->{
                // The agreement link comes from H5 configuration. A blank link skips the dialog
                // and lets the order continue.
                val link = getH5Url("OverNightAgreementLink")
                if (link.isBlank()) {
                    alert.continuation?.resume(true)
                } else {
                    // onFail shows the failure text as a toast before resuming with false.
                    // onDismiss cancels the continuation instead of resuming it. If onSuccess,
                    // onFail, or onCancel already resumed it, the later cancel has no effect
                    // because the continuation is already complete.
                    OrderDialogUtil.showNightMarketRiskRemindDialog(activity.supportFragmentManager,link,onSuccess ={
                        alert.continuation?.resume(true)
                    },onFail = {
                        ToastUtil.showShortText(it)
                        alert.continuation?.resume(false)
                    }, onCancel = {
                        alert.continuation?.resume(false)
                    },onDismiss = {
                        alert.continuation?.cancel()
                    })
                }
            }

            StockValidatorType.CASH_COUPONS_NOT_AVAILABLE -> {
                // Handling for unusable cash coupons is delegated to
                // CouponNotSupportDirectionItem.
                CouponNotSupportDirectionItem().validate(activity, placeOrderVerifyBean, alert)
            }

            StockValidatorType.OPTION_PRE_MARKET_AGREEMENT -> {
                // The title falls back through orDefault and the message through orEmpty. All
                // three button texts come from the shared MR string resources.
                AgreementSignBottomDialogFragment.show(activity.supportFragmentManager,
                    title = alert.validationResult.title.orDefault(),
                    message = alert.validationResult.message.orEmpty(),
                    leftButtonText = MR.strings.trade_app_2_60.toLocal(),
                    negativeText = MR.strings.trade_app_2_63.toLocal(),
                    positiveText = MR.strings.trade_app_2_62.toLocal(),
                    onLeftClick = {
                        activity.lifecycleScope.launch {
                            // Signing runs in the activity's lifecycleScope, so it is cancelled if
                            // the activity is destroyed first. The second value of the returned
                            // pair is shown as a toast when signing fails.
                            val (signDone, legalTypeId) = AgreementSignHelper.signAgreement(
                                "2026043039588"
                            )
                            if (signDone) {
                                alert.continuation?.resume(true)
                            } else {
                                ToastUtil.showShortText(legalTypeId)
                                alert.continuation?.resume(false)
                            }
                        }
                    },
                    onCancel = {
                        alert.continuation?.resume(false)
                    }
                )
            }

            StockValidatorType.FIRST_OPTION_PRE_MARKET_TRADE_TIP ->{
                // The only callback supplied belongs to the single button, and it resumes with
                // true. Message and button text fall back through orDefault.
                DialogWidget(activity).showMessageWithButton(alert.validationResult.message.orDefault(),
                    alert.validationResult.sureText.orDefault(),{
                        alert.continuation?.resume(true)
                    })

            }
            else -> {}
        }
    }

}
