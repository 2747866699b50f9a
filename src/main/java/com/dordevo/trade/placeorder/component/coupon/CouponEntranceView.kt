/*
 * Shows the coupon entry row for an order form or confirmation dialog and keeps it in sync with
 * CouponVM. The caller must call setEntranceType with an activity and one of the ENTRANCE_ codes;
 * that call styles the row, obtains the VM, asks it for the coupon list and registers observers.
 * VM notifications toggle the row's visibility and clickability. The selected-coupon observer
 * drives updateEntranceContent, which picks one of three text styles through setContentStyle.
 * Tapping the row opens CouponListDialogFragment for the same entrance type.
 */
package com.dordevo.trade.placeorder.component.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import trade.binding.CouponSelectLayoutBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMargins

class CouponEntranceView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    companion object EntranceTypeResolver {
        /**
         * 进入点击事件的类型
         * 1:下单输入框
         */
        const val ENTRANCE_PLACE_ORDER = 1

        /**
         * 进入点击事件的类型；
         * 2:改单输入框
         */
        const val ENTRANCE_CHANGE_ORDER = 2

        /**
         * 进入点击事件的类型；
         * 3:下单确认弹窗
         */
        const val ENTRANCE_PLACE_ORDER_CONFIRM = 3

        /**
         * 进入点击事件的类型；
         * 4:改单确认弹窗
         */
        const val ENTRANCE_CHANGE_ORDER_CONFIRM = 4

        /**
         * 进入点击事件的类型；
         * 5:方向不支持券卡
         */
        const val ENTRANCE_PLACE_ORDER_NOT_SUPPORT_DIRECTION = 5


        /**
         * 根据是否是改单来确定是 下单的券输入框 还是 改单的券输入框
         * @param isModifyOrder 是否改单
         */
        fun getOrderEntranceType(isModifyOrder: Boolean): Int {
            // Example: false gives 1, the place-order input box, and true gives 2, the
            // change-order input box.
            return if (isModifyOrder) {
                ENTRANCE_CHANGE_ORDER
            } else {
                ENTRANCE_PLACE_ORDER
            }
        }

        /**
         * 根据是否是改单来确定是 下单的券确认入口 还是 改单的券确认入口
         * @param isModifyOrder 是否改单
         */
        fun getOrderConfirmEntranceType(isModifyOrder: Boolean): Int {
            // Example: false gives 3 and true gives 4; neither helper returns 5.
            return if (isModifyOrder) {
                ENTRANCE_CHANGE_ORDER_CONFIRM
            } else {
                ENTRANCE_PLACE_ORDER_CONFIRM
            }
        }
    }

    //使用viewbinding
    private val binding = CouponSelectLayoutBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * The binding property is already set here because initializers and init blocks run in
     * declaration order, and inflating with attachToRoot false leaves attaching the root to this
     * addView.
     */
    init {
        addView(binding.root)
    }

    //特有VM
    private lateinit var couponVM: CouponVM

    /**
     * Holds the place-order input box type until setEntranceType assigns it.
     */
    private var entranceType: Int = ENTRANCE_PLACE_ORDER

    /**
     * 设置入口类型，创建VM并观察入口的显示、可点击状态及选中的券
     */
    fun setEntranceType(
        activity: FragmentActivity,
        entranceType: Int,
        /**
         * 是否是在验证弹窗中使用的券
         */
        isUseCouponInVerifyDialog: Boolean = false
    ) {

        // couponVM is lateinit and is assigned only in this method, so this must run before
        // anything reads it; updateEntranceContent is reached only through the observers
        // registered below.
        this.entranceType = entranceType
        //1.设置样式
        setStyle(entranceType)
        //2.创建VM
        couponVM = activity.createVM(CouponVM::class.java).apply {
            //初始化VM
            updateCouponListByParam(entranceType, updateParam = null)
        }
        //3.根据通知调整显示
        couponVM.notifyEntranceShowChangeLD.observe(activity) { entranceTypeParam ->
            this@CouponEntranceView.binding.root.visibility =
                if (couponVM.canShowCouponEntrance(entranceType)) {
                    // The value emitted by the LiveData is not read; visibility is recomputed for
                    // the entrance type captured when setEntranceType ran.
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        //4.点击事件
        this@CouponEntranceView.binding.root.onMultiClickWithDefaults {
            // The dialog is created with the same entrance type and shown on the activity's
            // supportFragmentManager.
            CouponListDialogFragment.newInstance(
                entranceType
            ).show(activity.supportFragmentManager)
        }
        //5.根据通知调整可点击状态及箭头显示
        couponVM.notifyEntranceClickableChangeLD.observe(activity) {
            // The arrow follows clickability exactly, so an entrance the VM marks unusable keeps
            // its text but loses both the arrow and its tap response.
            val isClickable = couponVM.isUsableEntrance(entranceType)
            this@CouponEntranceView.binding.root.isClickable = isClickable
            this@CouponEntranceView.binding.arrowImageView.visibility =
                if (isClickable) View.VISIBLE else View.GONE
        }
        //6.观察选中的券
        couponVM.observeSelectedCoupon(
            entranceType,
            isUseCouponInVerifyDialog,
            activity
        ) { selectedCouponBean ->
            updateEntranceContent(
                selectedCouponBean.first,
                entranceType,
                isUseCouponInVerifyDialog
            )
        }
    }

    private fun setStyle(entranceType: Int) {
        //下单及改单输入框
        if (entranceType == ENTRANCE_PLACE_ORDER || entranceType == ENTRANCE_CHANGE_ORDER) {
            // Input boxes (types 1 and 2) get 10dp vertical margins and 5dp vertical padding, and
            // they keep the bottom divider.
            this@CouponEntranceView.binding.couponLayout.setMargins(top = dpToPxInt(10), bottom = dpToPxInt(10))
            this@CouponEntranceView.binding.root.setPadding(0, dpToPxInt(5), 0, dpToPxInt(5))
        } else {
            // Types 3, 4, 5 and any other value get a 15dp top margin, no padding and a hidden
            // bottom divider.
            this@CouponEntranceView.binding.couponLayout.setMargins(top = dpToPxInt(15), bottom = 0)
            this@CouponEntranceView.binding.root.setPadding(0, 0, 0, 0)
            this@CouponEntranceView.binding.bottomLineView.visibility = View.GONE
        }
    }

    private fun updateEntranceContent(
        selectedCouponBean: CouponBean?,
        entranceType: Int,
        isUseCouponInVerifyDialog: Boolean
    ) {
        // The warning appears only when a coupon is selected and the VM reports the entrust amount
        // as less than that coupon's amount; with no selection it is hidden.
        binding.warmTipsTextView.visibility =
            if (selectedCouponBean?.let {
                    couponVM.isEntrustAmountLessThanCouponAmount(it)
                } ?: false) View.VISIBLE else View.GONE
        // A selected coupon takes priority over all the no-coupon and count branches below, and
        // the early return skips them.
        selectedCouponBean?.let {
            setContentStyle(1)
            binding.couponNameTextView.text = selectedCouponBean!!.orderDialogShowName
            return
        }
        // With no coupons, style 2 is applied first, so an entrance type outside the five cases
        // still gets the grey style but keeps its previous text.
        if (couponVM.hasNoCoupons(entranceType, isUseCouponInVerifyDialog)) {
            setContentStyle(2)
            when (entranceType) {
                ENTRANCE_PLACE_ORDER -> {
                    //下单无券
                    binding.couponNameTextView.text =
                        ResourceUtils.getStringById(R.string.trans_buy_coupon_no_data)
                }

                // For change-order entries, an existing bound coupon switches the text to
                // trans_buy_coupon_not_best_change_buy instead of the no-data string.
                ENTRANCE_CHANGE_ORDER, ENTRANCE_CHANGE_ORDER_CONFIRM -> {
                    //改单无券
                    binding.couponNameTextView.text = if (couponVM.hasBoundCoupon()) {
                        ResourceUtils.getStringById(R.string.trans_buy_coupon_not_best_change_buy)
                    } else {
                        ResourceUtils.getStringById(R.string.trans_buy_coupon_no_data)
                    }
                }

                ENTRANCE_PLACE_ORDER_CONFIRM -> {
                    //下单确认无券
                    binding.couponNameTextView.text =
                        ResourceUtils.getStringById(R.string.trans_buy_coupon_no_data)
                }

                ENTRANCE_PLACE_ORDER_NOT_SUPPORT_DIRECTION -> {
                    binding.couponNameTextView.text =
                        ResourceUtils.getStringById(R.string.trans_buy_coupon_not_best_change_buy)
                }
            }
        } else {
            //改单时订单状态不允许使用券卡
            if (entranceType == ENTRANCE_CHANGE_ORDER) {
                // Example: type 2 with no selection, coupons available, the order in final status
                // and no bound coupon shows the not-allowed message; with a bound coupon it falls
                // through to the coupon count.
                if (couponVM.isOrderInFinalStatus()) {
                    if (!couponVM.hasBoundCoupon()) {
                        //展示不能使用券卡
                        setContentStyle(2)
                        binding.couponNameTextView.text =
                            toResStr(R.string.ts_order_status_not_allow_use_coupon)
                        return
                    }
                }
            }
            //有券展示有券数
            if (entranceType == ENTRANCE_PLACE_ORDER || entranceType == ENTRANCE_CHANGE_ORDER) {
                //有券的时候显示 x张券卡可用
                setContentStyle(3)
                // The count is the VM's available count for this entrance type and verify-dialog
                // flag, formatted into the string resource.
                binding.canUseCountTextView.text =
                    toResStr(
                        R.string.ts_can_use_coupon_cards_count,
                        couponVM.getAvailableCouponCount(entranceType, isUseCouponInVerifyDialog)
                            .toString()
                    )
                return
            }
            //未选择券卡
            if (entranceType == ENTRANCE_PLACE_ORDER_CONFIRM || entranceType == ENTRANCE_CHANGE_ORDER_CONFIRM) {
                // Confirmation entries never show a count; when coupons exist but none is
                // selected, they show the not-used text.
                setContentStyle(2)
                binding.couponNameTextView.text = toResStr(R.string.ts_no_use_2)
                return
            }
            // The unsupported-direction type uses the same count style as the input boxes.
            if (entranceType == ENTRANCE_PLACE_ORDER_NOT_SUPPORT_DIRECTION) {
                setContentStyle(3)
                binding.canUseCountTextView.text =
                    toResStr(
                        R.string.ts_can_use_coupon_cards_count,
                        couponVM.getAvailableCouponCount(entranceType, isUseCouponInVerifyDialog)
                            .toString()
                    )
                return
            }
        }
    }

    /**
     * @param type  1 展示券名样式  2 展示不可用样式 3 展示券卡可用样式
     */
    private fun setContentStyle(type: Int) {
        // Styles 1 and 3 use the accent color at 13sp, and style 2 uses the secondary color at
        // 12sp. Styles 1 and 2 show the name view, style 3 shows the count view, and any other
        // value changes nothing.
        when (type) {
            1 -> {
                binding.canUseCountTextView.visibility = View.GONE
                binding.couponNameTextView.visibility = View.VISIBLE
                binding.couponNameTextView.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                binding.couponNameTextView.setTextSize(13f)
                return
            }

            2 -> {
                binding.canUseCountTextView.visibility = View.GONE
                binding.couponNameTextView.visibility = View.VISIBLE
                binding.couponNameTextView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                binding.couponNameTextView.setTextSize(12f)
                return
            }

            3 -> {
                binding.canUseCountTextView.visibility = View.VISIBLE
                binding.couponNameTextView.visibility = View.GONE
                binding.canUseCountTextView.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                binding.canUseCountTextView.setTextSize(13f)
                return
            }
        }
    }


}
