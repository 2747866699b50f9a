@file:JvmName("ExchangeLocale")

package com.dordevo.trade.common.utils

import com.draledor.common.tools.CodeConverter
import java.util.Locale

/**
 * Locale (and so, through toFormatStr, time zone) that an exchange's times are shown in:
 * US (P-market) orders use Locale.US, all others Locale.CHINA, as EntrustOrderDisplay does.
 */
fun String?.getLocale(): Locale = if (CodeConverter.isPMarket(this)) Locale.US else Locale.CHINA

@JvmName("getLocaleOf")
fun getLocale(exchangeType: String?): Locale = exchangeType.getLocale()
