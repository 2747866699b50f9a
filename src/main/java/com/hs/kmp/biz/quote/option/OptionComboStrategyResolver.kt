/*
 * Rewrites a custom option combo code into a fixed-strategy code when the server recognizes its
 * legs. resolveCustomComboUniqueCode parses the code and turns its legs into request params.
 * matchFixedStrategy serializes those params into a form string and passes it to the injected
 * queryStrategy. The default constructor's query calls GlobalOptionsAPIsVM on the IO dispatcher.
 * When any step yields null, the input code is returned unchanged.
 */
package com.hs.kmp.biz.quote.option

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.options.GlobalOptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionCombinationLegParam
import com.hs.kmp.biz.quote.options.bean.QueryOptionCombinationStrategyReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 自定义组合策略解析器
 *
 * 根据自定义腿的成分，查询服务端确定策略类型：
 * 1. 查询到已知策略（非 Custom、非 OneLeg）时，使用该固定策略重建组合代码
 * 2. 否则视为真正的自定义组合，保留原始代码
 *
 * @param queryStrategy 策略查询回调，传入腿列表描述字符串，返回策略ID
 */
class OptionComboStrategyResolver constructor(
    private val queryStrategy: suspend (formValue: String) -> Int?
) {

  /**
   * A failed result gives null, so resolution keeps the original code.
   */
  constructor() : this(
      queryStrategy = { form ->
        withContext(Dispatchers.IO) {
          val result = GlobalOptionsAPIsVM.instance.get()
              .queryOptionCombinationStrategy(form)
          if (result.isSuccess()) {
            (result as Result.Success).value?.strategyId
          } else {
            null
          }
        }
      }
  )

  /**
   * 已知策略匹配：通过 queryStrategy 查询当前腿组合对应的策略。
   * 仅返回非 Custom、非 OneLeg 的已知策略，否则返回 null。
   */
  suspend fun matchFixedStrategy(legs: List<OptionCombinationLegParam>): OptionComboStrategy? {
    // When serialization yields null, the query is skipped and there is no match.
    val form = QueryOptionCombinationStrategyReq(legs = legs).toFormValue() ?: return null
    val backendStrategyId = queryStrategy(form)
    val detectedStrategy = OptionComboStrategy.fromId(backendStrategyId)
    // An id that fromId cannot map counts as no match, as do Custom and OneLeg.
    return detectedStrategy?.takeIf { it != OptionComboStrategy.Custom && it != OptionComboStrategy.OneLeg }
  }

  /**
   * 解析自定义组合代码。
   *
   * 1. 若原始代码无法解析、不是 Custom 组合或缺少 datatype，直接返回
   * 2. 否则查询已知策略，匹配成功则返回按该策略重建的代码
   * 3. 匹配失败，返回原始代码
   */
  suspend fun resolveCustomComboUniqueCode(stockCode: String?): String? {
    val parsedCombo = OptionComboCodecUtil.parseCombo(stockCode)
    if (parsedCombo == null || parsedCombo.strategy != OptionComboStrategy.Custom || parsedCombo.datatype == null) {
      return stockCode
    }

    // A null securityCode becomes an empty string. Any direction other than "buy" becomes "S".
    val comboLegs = parsedCombo.legs.map { leg ->
      OptionCombinationLegParam(
          securityCode = leg.securityCode.orEmpty(),
          dataType = leg.datatype.toString(),
          ratio = leg.ratio,
          direction = if (leg.direction == "buy") "B" else "S"
      )
    }

    // 只接受非 Custom、非 OneLeg 的已知策略
    val knownStrategy = matchFixedStrategy(comboLegs)

    if (knownStrategy != null) {
      // When buildComboCode returns null, control falls through to return the original code.
      OptionComboCodecUtil.buildComboCode(
          parentCode = parsedCombo.parentCode,
          datatypeCode = parsedCombo.datatypeCode,
          strategyId = knownStrategy.strategyId,
          legs = parsedCombo.legs
      )?.let { return it }
    }
    return stockCode
  }

}
