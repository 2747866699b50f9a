/*
 * Holds the settings of a grid back test for sharing and derives display text from them. Derived
 * getters are marked so fastjson does not serialize them, so only the constructor fields are
 * written out. triggerType builds its text from the formatted up and down steps.
 */
package com.dordevo.trade.condorder.girdextension.bean

import com.alibaba.fastjson.annotation.JSONField
import com.dordevo.trade.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

data class GridBackTestShareBean(
        val stockName: String?,
        val stockCode: String?,
        val exchangeType: String?,
        val gridMaxLimit: String?,
        val gridMinLimit: String?,
        val startDate: String?,
        val endDate: String?,
        val basePrice: String?,
        val stepType: Int?,
        val upStep: String?,
        val downStep: String?,
        val amount: String?,
        val cycType: Int?,
        val tradeCost: String?,
        val multiEntrust: Int?,
        val baseSecurityCode: String?,
        val dataType: String?,
        val gridNums: Int?,
        val inAPP: Boolean? = null
) : IBean {

    // Step type 1 (or unset) shows the step as a percentage
    @get:JSONField(serialize = false)
    private val stepUp: String
        get() {
            return if (stepType ?: 1 == 1) {
                TextFormatUtils.stringWithPercent(upStep, 2)
            } else {
                // Any other step type shows the raw value, with null shown as empty text.
                upStep ?: ""
            }
        }

    @get:JSONField(serialize = false)
    private val stepDown: String
        get() {
            return if (stepType ?: 1 == 1) {
                TextFormatUtils.stringWithPercent(downStep, 2)
            } else {
                // Same rule as stepUp, applied to downStep.
                downStep ?: ""
            }
        }

    @get:JSONField(serialize = false)
    val priceRange: String
        get() {
            // Minimum comes first, so limits "1.00" and "2.00" give "1.00-2.00".
            return gridMinLimit + "-" + gridMaxLimit
        }

    @get:JSONField(serialize = false)
    val triggerType: String
        get() {
            // The resource string receives the formatted up step, then the down step.
            return ResourceUtils.getString(R.string.ts_cond_grid_trigger_type,stepUp, stepDown)
        }
}
