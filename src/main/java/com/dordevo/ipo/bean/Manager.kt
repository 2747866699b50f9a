/*
 * Pairs a name with a position, both kept as nullable strings.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class Manager(
    val name: String?,
    val position: String?
) : IBean
