/*
 * Holds a read-only list of integer tab values, fixed when the object is created.
 */
package com.draledor.stock.ui.market.event

class MarketTabNotice(val tabs:List<Int>)
