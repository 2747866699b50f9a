package com.draledor.stock.ext

import java.util.Date
import java.util.Locale

/** Parses the text with the pattern; null text, a bad pattern or unparsable text give null. */
fun String?.toDateOrNull(format: String, local: Locale? = null): Date? = toDate(format, local)
