/*
 * Holds one price with five nullable text values, k1 through k5.
 */
package com.dordevo.valuation.bean

import com.draledor.common.domain.IBean

data class BandItemData(
        var price: String?,
        var k1: String?,
        var k2: String?,
        var k3: String?,
        var k4: String?,
        var k5: String?
) : IBean {
}
