/*
 * Market-state nav item holding a string list plus a count and subtitle color.
 */
package com.dordevo.hs_design_token.widget.headernav

interface ListNavItem: MarketStateHolder<List<String>> {
    val count: Int
    val subtitleColor: Int
}
