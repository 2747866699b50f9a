/*
 * Market-state holder specialised to a single nullable string value.
 */
package com.dordevo.hs_design_token.widget.headernav

interface MarketNavItem : MarketStateHolder<String>
