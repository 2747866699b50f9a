/*
 * Mutable holder for the trailing-stop form. It keeps the tracking direction, the high and low
 * quotes sent on submit, the reference trigger price, the holding-stock requirement, the
 * percent-or-spread mode, and the trigger condition as text and as a double.
 */
package com.dordevo.trade.condorder.createcond.trailingstopcond

import com.dordevo.trade.condorder.createcond.common.base.CondParamBean

/**
 * 追踪止盈止损
 */
class TrailingStopCondParamBean : CondParamBean() {
  var isLowTracking = false
  //提交时带上的最高价、最低价
  var high:String? = null
  var low:String? = null
  var highOrLowStr:String? = null
  var referenceTriggerPrice = 0.0
  var checkHoldStock = false //是否需要勾选持仓股才可挂单
  var isHoldStock = false
  var isSpreads = false //false：百分比   true：跳数
  var triggerCondType = 0
  var triggerCondValue: String? = null
  //triggerCondValue转成的double值
  var triggerCondValueD :Double= 0.0
}
