/*
 * Resolves the formatter behind each DateTimeFormatType. The first call looks up an
 * HSDateTimeFormat from Koin's global instance, falls back to the built-in default on any
 * exception, and keeps whichever it got for all later calls.
 */
@file:JvmName("HSDateTimeFormatKt")

package com.hs.kmp.baselib.utils

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import org.koin.mp.KoinPlatform

/**
 * 取得 [HSDateTimeFormat] 實例。
 * 優先從 Koin DI 取得，若取得失敗則回退到 [HSDateTimeFormatImpl] 預設值。
 */
private val formatterLazy = lazy {
    // The lazy value is computed once, so a Koin registration made after the first format() call
    // is never seen.
    try {
        KoinPlatform.getKoin().get<HSDateTimeFormat>()
    } catch (e: Exception) {
        HSDateTimeFormatImpl
    }
}

fun DateTimeFormatType.format(): DateTimeFormat<LocalDateTime> {
    val f = formatterLazy.value
    return when (this) {
        DateTimeFormatType.MD -> f.MD
        DateTimeFormatType.YM -> f.YM
        DateTimeFormatType.YMD -> f.YMD
        DateTimeFormatType.HM -> f.HM
        DateTimeFormatType.HMS -> f.HMS
        DateTimeFormatType.YMD_HM -> f.YMD_HM
        DateTimeFormatType.YMD_HMS -> f.YMD_HMS
    }
}
