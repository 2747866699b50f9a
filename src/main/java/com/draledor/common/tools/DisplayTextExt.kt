package com.draledor.common.tools

fun String?.stringOrEmpty(): String = this ?: ""

/** The text, or "--" when there is none. */
fun String?.displayText(): String = if (isNullOrBlank()) "--" else this

/** A yyyyMMdd date as yyyy/MM/dd; "--" when there is none. */
fun String?.toDisplayDate(): String =
    if (isNullOrBlank()) "--" else DateUtil2.reformatDate(this, "yyyyMMdd", "yyyy/MM/dd") ?: this
