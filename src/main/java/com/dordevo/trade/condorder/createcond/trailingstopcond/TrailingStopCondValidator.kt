/*
 * Validates trailing-stop parameters and builds the submit payload through the hooks of
 * BaseValidator. Blocking checks show a message dialog and return true. The extra-message check
 * instead collects warnings that the order would trigger immediately, picking its rule by tracking
 * direction. Submission adds one condition entry plus the high and low quotes, and
 * verifyTriggerCondChange reports whether the trigger settings still match an existing order.
 */
package com.dordevo.trade.condorder.createcond.trailingstopcond

import android.app.Activity
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * 主要用于校验参数
 */
open class TrailingStopCondValidator(
    activity: Activity,
    condParamBean: TrailingStopCondParamBean,
    protected val condBaseVM: CondBaseVM,
) : BaseValidator<TrailingStopCondParamBean>(activity, condParamBean) {
  override fun buildConditionList(): List<CondSubmitParamBean.OneCondition>? {
    val list = ArrayList<CondSubmitParamBean.OneCondition>()
    // This is a single condition with index 1. The entrust price is sent blank when
    // isNotFollowNone is set, and the last field encodes the mode as "2" for spreads and "1" for
    // percentage.
    list.add(
      CondSubmitParamBean.OneCondition(
        1,
        condParamBean.triggerCondType,
        condParamBean.triggerCondValue,
        condParamBean.entrustPriceType,
        if (condParamBean.isNotFollowNone) "" else condParamBean.entrustPrice,
        "0",
        if (condParamBean.isSpreads) "2" else "1",
      )
    )
    return list
  }

  override fun buildSubmitParam(): CondSubmitParamBean? {
    // Adds the high and low quotes to the base payload; a null base result stays null.
    return super.buildSubmitParam()?.apply {
      high = condParamBean.high
      low = condParamBean.low
    }
  }

  override fun checkCustomRule(): Boolean {
    // A trigger value of zero or below is rejected with a tip that matches the spread or
    // percentage mode.
    if (condParamBean.triggerCondValueD <= 0) {
      if (condParamBean.isSpreads) {
        CondDialogUtil.showMessageDialog(
          activity,
          ResourceUtils.getStringById(R.string.ts_cond_price_enter_tip_speads),
          false,
          condParamBean
        )
      } else {
        CondDialogUtil.showMessageDialog(
          activity,
          ResourceUtils.getStringById(R.string.ts_cond_price_enter_tip_percentage),
          false,
          condParamBean
        )
      }
      return true
    }
    return false
  }

  override fun getExtraMessages(): ArrayList<String>? {
    val messages = arrayListOf<String>()
    // Only standalone conditions, or combination children in the waiting-trigger stage, are
    // checked. The form must also be batch-sourced and have both a last price and a stored high or
    // low.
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

          // Low tracking warns when the reference trigger is at or below the last price, for
          // example lowest 10, reference 10.5 and last 11.
          if (condParamBean.isLowTracking) {
            if ((value == 0.0 || value >= highOrLowValue)
                && condParamBean.referenceTriggerPrice <= lastPrice) {
              messages.add(
                  ResourceUtils.getStringById(R.string.ts_condition_trailing_stop_triggered_immediately_short))
            }
          } else {
            // High tracking mirrors it. With activation value 0, highest 20, reference trigger 19
            // and last price 18.5, 19 ≥ 18.5, so the immediate-trigger warning is added.
            if ((value == 0.0 || value <= highOrLowValue)
                && condParamBean.referenceTriggerPrice >= lastPrice) {
              messages.add(
                  ResourceUtils.getStringById(R.string.ts_condition_trailing_stop_triggered_immediately))
            }
          }
        }
      }
    }
    return messages
  }

  /**
   * Futures only. If the entrust price leaves a non-zero remainder2 against futuresDrameTra, a
   * dialog is shown and submission is blocked. Market-style orders (isNotFollowNone) skip this
   * check.
   */
  override fun checkExtraWarnings(): Boolean {
    if (condParamBean.stockType?.isFutures() == true) {
      val spread = condParamBean.futuresDrameTra
      if (!condParamBean.isNotFollowNone &&
        spread != null &&
        DecimalUtils.remainder2(condParamBean.entrustPrice, spread) != 0.0) {
        CondDialogUtil.showMessageDialog(
          activity,
          ResourceToolExt.toResStr(R.string.ts_cond_order_verify_1_13, spread, spread),
          condParamBean,
        )
        return true
      }
    }
    return false
  }

  override fun verifyTriggerCondChange(condInfoBean: CondInfoBean): Boolean {
    // Returns true only when the trigger value, the spread-or-percentage mode and the activation
    // value all equal those of the existing order. The values are compared as parsed doubles, so
    // "5" and "5.0" match.
    var bookForFollowed = condParamBean.triggerCondValueD == TextFormatUtils.parseDoubleOrZero(condInfoBean.orderBean.cond1ValueStr)
    val spreadsForFollowed = condInfoBean.orderBean.isSpreads == condParamBean.isSpreads
    val activationValueForFollowed = TextFormatUtils.parseDoubleOrZero(condParamBean.activationValue) == TextFormatUtils.parseDoubleOrZero(condInfoBean.orderBean.activationValue)
    return bookForFollowed && spreadsForFollowed && activationValueForFollowed
  }

  /**
   * 需要持仓股但未选持仓股时，弹窗提示并禁止下单
   */
  override fun checkMainStockMarket(): Boolean {
    if (condParamBean.checkHoldStock && !condParamBean.isHoldStock) {
      // Combination children and standalone conditions get different message texts. When the
      // holding-stock rule passes, the base check decides.
      if (condParamBean.combinationChildCond) {
          CondDialogUtil.showMessageDialog(activity,
            ResourceUtils.getStringById(R.string.ts_please_select_in_combination_or_holding_stocks),
            false, condParamBean)
      } else {
          CondDialogUtil.showMessageDialog(activity,
            ResourceUtils.getStringById(R.string.ts_cond_order_verify_3_25),
            false, condParamBean)
      }
      return true
    } else {
      return super.checkMainStockMarket()
    }

  }
}
