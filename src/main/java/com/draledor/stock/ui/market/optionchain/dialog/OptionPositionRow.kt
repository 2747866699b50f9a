/*
 * Flattens position beans into the rows that OptionPositionAdapter displays. A bean with legs
 * becomes a ComboSummary followed by one Leg per leg, each flagged first or last by its index. A
 * bean without legs becomes a single SingleLeg. All text is formatted here, with "--" standing in
 * for any missing or blank value.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.dordevo.bean.QuotePageStockPositionBean

/**
 * The class is sealed so the adapter's when covers every row kind without an else branch.
 */
sealed class OptionPositionRow : MultiItemEntity {
    companion object {
        const val ITEM_TYPE_COMBO_SUMMARY = 1
        const val ITEM_TYPE_LEG = 2
        const val ITEM_TYPE_SINGLE_LEG = 3
    }

    data class ComboSummary(
        val name: String,
        val displayCode: String,
        val quantity: String,
        val cost: String
    ) : OptionPositionRow() {
        override fun getItemType(): Int = ITEM_TYPE_COMBO_SUMMARY
    }

    data class Leg(
        val name: String,
        val subtitle: String?,
        val quantity: String,
        val cost: String,
        val isFirstLeg: Boolean,
        val isLastLeg: Boolean,
        val isGrouped: Boolean
    ) : OptionPositionRow() {
        override fun getItemType(): Int = ITEM_TYPE_LEG
    }

    data class SingleLeg(
        val displayCode: String,
        val quantity: String,
        val cost: String
    ) : OptionPositionRow() {
        override fun getItemType(): Int = ITEM_TYPE_SINGLE_LEG
    }
}

private fun QuotePageStockPositionBean.toLeg(
  index: Int,
  lastIndex: Int,
  isGrouped: Boolean,
): OptionPositionRow.Leg {
  // With a type, the title is the underlying code plus the normalized type, so code "XYZ" with
  // type "c" gives "XYZ CALL"; without a type, it falls back to the stock name.
  val optionTypeValue = optionType.orEmpty()
  val legTitle =
    if (optionTypeValue.isNotBlank()) {
      "${optionUnderlyingCode.orDash()} ${optionTypeValue.toOptionTypeLabel()}"
    } else {
      stockName.orDash()
    }
  // orEmpty makes both entries non-null, so blank values are removed by the filter instead. The
  // non-blank expiry and rounded strike are joined with a space, and the result becomes null when
  // both are blank, which hides the expiry line in the adapter.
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
 * "c" or "call" becomes CALL and "p" or "put" becomes PUT, in any case; every other value is
 * returned uppercased as it is.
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
 * Unlike toLeg, the strike is used unrounded and the type is only uppercased, so "c" stays "C"; if
 * any of the four parts is missing, the title is the stock name or "--".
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
 * Null or blank-only strings, including whitespace, become "--".
 */
private fun String?.orDash(): String = this?.takeIf { it.isNotBlank() } ?: "--"

internal fun List<QuotePageStockPositionBean>.toPositionRows() =
  buildList<OptionPositionRow> {
    for (position in this@toPositionRows) {
      // A null legs list is treated the same as an empty one, which yields a SingleLeg row.
      val legs = position.legs.orEmpty()
      if (legs.isNotEmpty()) {
        add(
          OptionPositionRow.ComboSummary(
            position.stockName.orDash(),
            OptionComboDisplayUtil.buildDisplayCodeForNative(position.stockCode).orDash(),
            position.positionQuantityRaw.orDash(),
            position.costPriceRaw.orDash(),
          )
        )
        // The index and lastIndex set the first and last flags, so a one-leg combo marks its only
        // leg as both first and last.
        legs.forEachIndexed { index, leg -> add(leg.toLeg(index, legs.lastIndex, isGrouped = true)) }
      } else {
        add(position.toSingleLeg())
      }
    }
  }
