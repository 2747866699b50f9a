/*
 * Holds a section header. Name, fixedRow (default 2) and isExpanded can change after creation;
 * divider cannot.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class Section(
    var name: String = "",
    var fixedRow: Int = 2,
    var isExpanded: Boolean = false,
    val divider: Boolean = false
) : IBean
