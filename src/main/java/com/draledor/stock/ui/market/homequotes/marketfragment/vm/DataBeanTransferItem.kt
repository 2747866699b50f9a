/*
 * Groups items under a reassignable section name that defaults to empty.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class DataBeanTransferItem(
    var sectionName: String = "",
    val items: List<Item>
) : IBean
