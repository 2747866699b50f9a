package com.draledor.stock.ui.market.optionchain.dialog

import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.dordevo.bean.QuotePageStockPositionBean

/**
 * Builds one leg row of a combo. index and lastIndex mark the first and last legs in the group.
 */
private fun QuotePageStockPositionBean.toLeg(
  index: Int,
  lastIndex: Int,
  isGrouped: Boolean,
): OptionPositionRow.Leg {
  val optionTypeValue = optionType.orEmpty()
  val legTitle =
    if (optionTypeValue.isNotBlank()) {
      "${optionUnderlyingCode.orDash()} ${optionTypeValue.toOptionTypeLabel()}"
    } else {
      stockName.orDash()
    }
  // Expiry and strike are joined with a space. A blank part is dropped, and if both are blank the
  // text is null.
  val expireStrikeText =
    listOfNotNull(
        optionExpireDate.orEmpty(),
        optionStrikePrice?.roundToTwoDecimals().orEmpty(),
      )
      .filter { it.isNotBlank() }
      .joinToString(" ")
      .ifBlank { null }
  return OptionPositionRow.Leg(
    legTitle,
    expireStrikeText,
    positionQuantityRaw.orDash(),
    costPriceRaw.orDash(),
    index == 0,
    index == lastIndex,
    isGrouped,
  )
}

/**
 * Maps C/CALL and P/PUT, in any case, to CALL or PUT. Any other value is only uppercased.
 */
private fun String.toOptionTypeLabel(): String =
  when (uppercase()) {
    "C",
    "CALL" -> "CALL"
    "P",
    "PUT" -> "PUT"
    else -> uppercase()
  }

/**
 * Unlike toLeg, the option type is only uppercased here, so "c" shows as "C" and not "CALL".
 */
private fun QuotePageStockPositionBean.toSingleLeg(): OptionPositionRow.SingleLeg {
  // 仅当标的代码、到期日、类型、行权价都齐全时才拼接标题
  val title =
    listOfNotNull(optionUnderlyingCode, optionExpireDate, optionType?.uppercase(), optionStrikePrice)
      .filter { it.isNotBlank() }
      .takeIf { it.size == 4 }
      ?.joinToString(" ") ?: stockName.orDash()
  return OptionPositionRow.SingleLeg(title, positionQuantityRaw.orDash(), costPriceRaw.orDash())
}

/**
 * Both null and blank values show as "--".
 */
private fun String?.orDash(): String = this?.takeIf { it.isNotBlank() } ?: "--"

internal fun List<QuotePageStockPositionBean>.toPositionRows() =
  buildList<OptionPositionRow> {
    for (position in this@toPositionRows) {
      val legs = position.legs.orEmpty()
      // A position that has legs becomes one summary row followed by one Leg row per leg. A
      // position with null or empty legs becomes a single row.
      if (legs.isNotEmpty()) {
        add(
          OptionPositionRow.ComboSummary(
            position.stockName.orDash(),
            OptionComboDisplayUtil.buildDisplayCodeForNative(position.stockCode).orDash(),
            position.positionQuantityRaw.orDash(),
            position.costPriceRaw.orDash(),
          )
        )
        legs.forEachIndexed { index, leg -> add(leg.toLeg(index, legs.lastIndex, isGrouped = true)) }
      } else {
        add(position.toSingleLeg())
      }
    }
  }
