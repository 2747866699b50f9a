/*
 * Builds the report dialog's title and formats its amounts without touching any views.
 */
package com.draledor.stock.ui.market.optionchain.dialog

/**
 * For example, " Earnings " with a null or blank period gives "Earnings --".
 */
internal fun buildOptionReportTitle(title: String, reportPeriod: String?): String =
  "${title.trim()} ${reportPeriod?.trim()?.takeIf { it.isNotEmpty() } ?: "--"}"

internal fun formatOptionReportAmount(rawValue: String?, formatAmount: (String) -> String): String? {
  if (rawValue.isNullOrEmpty()) {
    return null
  }
  val normalized = rawValue.trim()
  // A value that is not a number skips formatAmount.
  if (normalized.toBigDecimalOrNull() == null) {
    return "--"
  }
  return formatAmount(normalized)
}
