/*
 * For orders that are not futures and have no day entrust, checks whether the coupon selected for
 * entrance 1 supports the clicked buy/sell direction. If it does not, it marks the bean, filters
 * the entrance 5 coupon list by that direction, chooses one of three tips and shows a dialog. That
 * dialog's closing callback resets the coupon selection and resumes the continuation. In every
 * other case the continuation resumes with true at once.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validate_item

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.draledor.stock.ext.createVM
import kotlin.coroutines.resume

internal class CouponNotSupportDirectionItem : IValidateItem {

    override suspend fun validate(
        activity: FragmentActivity,
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        alert: ValidationState.ShowAlert
    ) {
        if (!placeOrderVerifyBean.stockBean.isFuturesStock() && !placeOrderVerifyBean.hasDayEntrust()) {
            val couponVM = activity.createVM(CouponVM::class.java)
            val coupon = couponVM.getSelectedCouponForEntrance(1)
            //检查优惠券方向是否支持
            if (coupon != null && couponVM.checkCouponSupportDirection(
                    placeOrderVerifyBean.finalClickBS,
                    coupon
                )
                    .not()
            ) {
                // The flag is set before the dialog appears, so it stays set whichever button the
                // user picks.
                placeOrderVerifyBean.setUseCouponInVerifyDialog(true)
                //设置优惠券需要的方向
                couponVM.updateCouponListByParam(5) {
                    it.entrustBs = placeOrderVerifyBean.finalClickBS
                }

                // The cases are tested in order: an empty list for entrance 5 wins over an
                // auto-selected coupon, and the reselect tip is used only when coupons exist but
                // none is selected.
                val strId = if (couponVM.hasNoCoupons(5,true)) {
                    R.string.ts_coupon_not_support_direction_no_available
                }
                else if (couponVM.getSelectedCouponForEntrance(5) != null) {
                    R.string.ts_coupon_not_support_direction_auto_select
                }
                else {
                    R.string.ts_coupon_not_support_direction_reselect
                }

                // The alternate action label is put into the tip through toResStr.
                val btnStr = SubmitButtonUtils.getAlternateActionLabel(
                    placeOrderVerifyBean.finalClickBS
                )

                // This stays false unless the first dialog callback runs before the closing one,
                // so the closing callback resumes with false in that case.
                var shouldResumeDirectly = false
                val tips = strId.toResStr(btnStr)
                OrderDialogUtil.showCouponNotSupportDirectionDialog(activity, tips, {
                    shouldResumeDirectly = true
                }, {
                    //不论选择如何，这里都重置优惠券列表
                    couponVM.resetSelectedCoupons(true)
                    alert.continuation?.resume(shouldResumeDirectly)
                })
                // Returning here keeps the final resume(true) from running as well, because a
                // continuation must not be resumed twice.
                return
            }

        }
        // Futures orders, orders with a day entrust, a missing coupon and a coupon that supports
        // the direction all end here.
        alert.continuation?.resume(true)
    }

}
