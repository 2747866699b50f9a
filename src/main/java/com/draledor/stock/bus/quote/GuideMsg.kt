/*
 * Pairs an OptionStyle with a wizardKey that defaults to null, so Java callers get a one-argument
 * constructor.
 */
package com.draledor.stock.bus.quote

import com.draledor.stock.ui.market.optionchain.util.OptionStyle

class GuideMsg @JvmOverloads constructor(
    val viewType: OptionStyle,
    val wizardKey: String? = null
)
