/*
 * Exchange rate between two currency codes, with a calculation method code.
 */
package unnamed

import com.draledor.common.domain.IBean

data class RateBean constructor(
    val calculateMethod: Int,
    val currencyCode: String,
    val rate: Double,
    val targetCurrencyCode: String,
) : IBean
