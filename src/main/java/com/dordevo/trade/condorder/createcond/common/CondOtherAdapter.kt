/*
 * Derives display flags and a polling interval from the condition type held by the base adapter,
 * and hides parts of a FragmentCondOtherBinding layout to match that type. The validity-hidden
 * flag is read on each showHideView call, so it must be set before that call to take effect.
 * showHideView only ever hides views and never makes them visible again.
 */
package com.dordevo.trade.condorder.createcond.common

import com.dordevo.trade.condorder.createcond.common.base.CondBaseAdapter
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.draledor.stock.ext.setVisible
import trade.binding.FragmentCondOtherBinding

class CondOtherAdapter(condType: Int) : CondBaseAdapter(condType) {
    /**
     * 有效期 是否隐藏
     */
    private var validateHidden: Boolean = false

    /**
     * 监听间隔时间
     */
    val pollSeconds: Int
        get() = if (condType == 10) 60 else 1

    val isTypeTwelve: Boolean
        get() = condType == 12

    val isNotTypeTwo: Boolean
        get() = condType != 2

    val isNotTypeTwoOrFour: Boolean
        get() = condType != 2 && condType != 4

    /**
     * Same test as isNotTypeTwo, so only type 2 reports pre/post-market as unsupported.
     */
    val isPreIpoSupported: Boolean
        get() = condType != 2

    /**
     * 类型中文名称
     */
    val condTypeCnName: String
        get() = CondStatisticsUtil.getCondNameForStatistics(condType)

    /**
     * 创建时的类型是否为 2
     */
    val isTypeTwo = condType == 2

    /**
     * Only stores the flag; no view changes until showHideView runs again.
     */
    fun setValidateHidden(hidden: Boolean) {
        validateHidden = hidden
    }

    fun isValidateHidden(): Boolean {
        return validateHidden
    }

    /**
     * 隐藏 部分View
     */
    fun showHideView(binding: FragmentCondOtherBinding) {
        // Checked before the type switch, so the validity layout is hidden when either this flag
        // is true or the type is 2.
        if (validateHidden) {
            binding.validateLayout.setVisible(false)
        }
        when (condType) {
            2 -> {
                //有效期需要隐藏
                binding.validateLayout.setVisible(false)
                //RTH 需隐藏
                binding.cbRTH.setVisible(false)
                //前后市需隐藏
                binding.cbPreIpo.setVisible(false)
            }

            // Type 4 hides only the pre/post-market box, so its validity layout stays visible
            // unless the flag above hid it.
            4 -> {
                //前后市需隐藏
                binding.cbPreIpo.setVisible(false)
            }

            else -> {}
        }
    }
}
