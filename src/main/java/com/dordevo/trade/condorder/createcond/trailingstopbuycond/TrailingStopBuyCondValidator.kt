/*
 * Buy-side trailing-stop validator that replaces the base warning check with a single low-tracking
 * rule. When the activation value is 0 or at least the stored lowest price, and the reference
 * trigger price is at or below the last price, it warns with the buy-specific message that the
 * order would trigger at once.
 */
package com.dordevo.trade.condorder.createcond.trailingstopbuycond

import android.app.Activity
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopCondParamBean
import com.dordevo.trade.condorder.createcond.trailingstopcond.TrailingStopCondValidator
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

class TrailingStopBuyCondValidator(
    activity: Activity,
    condParamBean: TrailingStopCondParamBean,
    condBaseVM: CondBaseVM,
) : TrailingStopCondValidator(activity, condParamBean, condBaseVM) {
  override fun getExtraMessages(): ArrayList<String>? {
    val messages = arrayListOf<String>()
    if ((!condParamBean.combinationChildCond || condParamBean.waitTriggerStage) && condBaseVM.isBatchSource()) {
      val stockInfo = condBaseVM.stockInfo
      val priceStr = stockInfo?.lastPriceForUS
      if (!priceStr.isNullOrBlank()) {
        //最高价或者最低价
        val highOrLowStr = condParamBean.highOrLowStr
        if (!highOrLowStr.isNullOrBlank()) {
          val value = TextFormatUtils.parseDoubleOrZero(condParamBean.activationValue)

          val highOrLowValue = TextFormatUtils.parseDoubleOrZero(condParamBean.highOrLowStr)
          val lastPrice = TextFormatUtils.parseDoubleOrZero(condBaseVM.stockInfo?.lastPriceForUS)

          // Example: activation value 0, lowest 10.0, reference trigger 10.5, last price 11.0;
          // 10.5 ≤ 11.0, so the warning is added. If no rule matches, an empty list is returned,
          // never null.
          if ((value == 0.0 || value >= highOrLowValue)
              && condParamBean.referenceTriggerPrice <= lastPrice) {
            messages.add(
                ResourceUtils.getStringById(R.string.ts_condition_trailing_stop_triggered_immediately_buy))
          }
        }
      }
    }
    return messages
  }
}
