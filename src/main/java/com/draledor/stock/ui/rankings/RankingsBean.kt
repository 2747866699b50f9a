/*
 * Holds one ranking entry: its rank number as text and display name.
 */
package com.draledor.stock.ui.rankings

import com.draledor.common.domain.IBean

data class RankingsBean(
    val rankNum: String,
    val rankName: String
) : IBean
