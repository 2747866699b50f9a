/*
 * A grid entry's type plus title and icon resource Ints, none of them nullable.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class WealthManageGridBean(
    var type: Int,
    var titleRes: Int,
    var iconRes: Int
) : IBean
