package com.dordevo.trade.common.ext.two

import com.draledor.common.tools.TextFormatUtils

/** The number in the text, or 0 when it has none. */
internal fun String?.toSafeDouble() = TextFormatUtils.parseDoubleOrZero(this)
