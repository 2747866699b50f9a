/*
 * Extends a value holder with an optional MarketState alongside the value.
 */
package com.dordevo.hs_design_token.widget.headernav

import com.dordevo.hs_design_token.widget.marketstate.impl.MarketState

interface MarketStateHolder<D> : ValueHolder<D> {
    val marketState: MarketState?
}
