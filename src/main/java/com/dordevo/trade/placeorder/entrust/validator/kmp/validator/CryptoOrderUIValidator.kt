/*
 * Maps an order from the crypto screen into the shared verification bean and turns each crypto
 * validation alert into the matching dialog or follow-up page. toKMPBean fills in the common
 * fields and the maximum-amount data from buying power. showAlert later receives an alert raised
 * for that bean and picks a branch by its CryptoValidateType. Each branch resumes the alert's
 * continuation itself, hands the alert to an item class, or only shows a dialog. The permission
 * branch resumes later, from a network callback.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validator

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.trade.execution.order_verification.CryptoValidateType
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.model.MaxAmountBean
import com.hs.kmp.trade.execution.order_verification.crypto.CryptoPlaceOrderBean
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.entrust.IPOModel
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.BasicOneBtnDialogItem
import com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item.CouponNotSupportDirectionItem
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.UserExtInfoBean
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.net.api.UserExtInfoApi
import router.ProviderHub
import kotlin.coroutines.resume

/**
 * 虚拟币
 */
class CryptoOrderUIValidator : IUIValidator {

    /**
     * Same body as the interface default: writes the shared order fields from the screen bean into
     * the verification bean.
     */
    override fun setBaseParam(
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        basePlaceOrderBean: BasePlaceOrderBean
    ) {
        with(PlaceOrderBeanMapper) { fillBasePlaceOrder(placeOrderVerifyBean, basePlaceOrderBean) }
    }

    override fun toKMPBean(placeOrderVerifyBean: PlaceOrderVerifyBean): BasePlaceOrderBean {
        // setBaseParam runs first, so the common fields are in place before maxAmount is set; a
        // null buyingPowerBean is passed to the mapper as it is.
        val kmpBean = CryptoPlaceOrderBean().apply {
            setBaseParam(placeOrderVerifyBean, this)
            maxAmount = buildMaxAmountBean(placeOrderVerifyBean.buyingPowerBean)
        }
        return kmpBean
    }


    override suspend fun showAlert(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        ipoModel: IPOModel,
        alert: ValidationState.ShowAlert
    ) {
        // An alert whose type is not a crypto type is let through: the continuation resumes with
        // true and nothing is shown.
        val validateType = (alert.type as? CryptoValidateType) ?: run {
            alert.continuation?.resume(true)
            return
        }
        when (validateType) {
            CryptoValidateType.STOCK_CODE -> {
                // Only shows the message with a warning icon; this branch does not resume the
                // continuation.
                OrderDialogUtil.showMessageDialog(activity, alert.validationResult.message ?: "", R.drawable.warning)
            }

            CryptoValidateType.USER_GRAY, CryptoValidateType.ENTRUST_PRICE, CryptoValidateType.ENTRUST_COUNT,CryptoValidateType.CHANGE_ORDER -> {
                // These four types share the generic single-button dialog item, which receives the
                // whole alert.
                BasicOneBtnDialogItem().validate(activity, placeOrderVerifyBean, alert)
            }

            CryptoValidateType.CASH_COUPONS_NOT_AVAILABLE -> {
                CouponNotSupportDirectionItem().validate(activity,placeOrderVerifyBean,alert)
            }

            CryptoValidateType.TRADE_PERMISSION_AND_RISK_LEVEL -> {
                // Fetches the user's extended info for the key acCrypto. showAlert can return
                // before the callback runs, so the continuation is resumed later, in
                // handleCryptoPermissionResult.
                UserExtInfoApi.querySpecifiedUserExtInfo("acCrypto") { bean ->
                    handleCryptoPermissionResult(alert, activity, bean)
                }
            }

            CryptoValidateType.ENTRUST_COUNT_SIZE_VALID -> {
                // Buy and sell get different dialogs, and any other direction shows nothing;
                // neither dialog resumes the continuation here.
                if (placeOrderVerifyBean.finalClickBS == TradeDirection.BUY.type) {
                    OrderDialogUtil.showTwoBtnAndTitleDialog(
                        activity,
                        alert.validationResult.title ?: "",
                        alert.validationResult.message ?: "",
                        alert.validationResult.cancelText ?: "",
                        alert.validationResult.sureText ?: "",
                        onCancel = null,
                    ) {
                        // Runs only on the confirm button; cancel has no action.
                        navigateToCryptoFundTransfer(activity)
                    }
                } else if (placeOrderVerifyBean.finalClickBS == TradeDirection.SELL.type) {
                    OrderDialogUtil.showOneBtnAndTitleDialog(
                        activity,
                        alert.validationResult.title ?: "",
                        alert.validationResult.message ?: ""
                    )
                }
            }
        }
    }

    private fun navigateToCryptoFundTransfer(activity: FragmentActivity) {
        ProviderHub.openLiveUrl(activity, getConfigByKey("Crypto_Fund_Transfer"))
    }

    private fun handleCryptoPermissionResult(
        alert: ValidationState.ShowAlert, activity: FragmentActivity, bean: UserExtInfoBean?
    ) {
        // A missing bean lets the order pass, as does a user with both flags set. Example:
        // isAllowCrypto true and isMeetCryptoRiskLevel false skip this return and the next if, and
        // reach the risk-level dialog.
        if (bean == null || (bean.isAllowCrypto && bean.isMeetCryptoRiskLevel)) {
            alert.continuation?.resume(true)
            return
        }
        if (!bean.isAllowCrypto) {
            OrderDialogUtil.showOneBtnAndTitleDialog(
                activity, msg = bean.notAllowedReason.orEmpty()
            )
            // The user is not allowed to trade crypto at all, so the reason is shown and the order
            // is blocked.
            alert.continuation?.resume(false)
        } else {
            OrderDialogUtil.showTwoBtnAndTitleDialog(
                activity,
                alert.validationResult.title ?: "",
                alert.validationResult.message ?: "",
                alert.validationResult.cancelText ?: "",
                alert.validationResult.sureText ?: "",
                onCancel = null
            ) {
                navigateToCryptoRiskLevelAdjust(activity)
            }
            // The order is blocked at once; the confirm button only opens the risk-level page and
            // resumes nothing.
            alert.continuation?.resume(false)
        }
    }

    private fun navigateToCryptoRiskLevelAdjust(activity: FragmentActivity) {
        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().Crypto_Adjust_Risk_Level)
    }

    /**
     * Same conversion as the interface's toMaMaxAmountBean default; toKMPBean uses this one.
     */
    fun buildMaxAmountBean(bean: MaxAvailableAssetBean?): MaxAmountBean? {
        return with(PlaceOrderBeanMapper) { convertMaxAmount(bean) }
    }

}
