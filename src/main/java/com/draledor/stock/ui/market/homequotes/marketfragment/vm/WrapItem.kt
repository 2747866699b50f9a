/*
 * Groups quote items into seven category lists. Each list defaults to null rather than empty, so a
 * missing category reads as null.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class WrapItem(
    val indexList: List<Item>? = null,
    val stockList: List<Item>? = null,
    val forexList: List<Item>? = null,
    val exMetalList: List<Item>? = null,
    val energyList: List<Item>? = null,
    val treasuryBondList: List<Item>? = null,
    val farmProductList: List<Item>? = null
) : IBean
