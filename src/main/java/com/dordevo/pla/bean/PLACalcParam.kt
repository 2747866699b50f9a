/*
 * Holds mutable calculation parameters for one position and derives volatility-scaled sigmas from
 * the percentage in the shared PLAFragment.opParam.volatility. calSigma and calSigma2 read that
 * shared value at call time, so they must be rerun after it changes; reset readies the instance
 * for reuse.
 */
package com.dordevo.pla.bean

import com.dordevo.pla.PLAFragment
import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils
import java.util.Objects

data class PLACalcParam(
    var s: Double = 0.0,
    var t_: Int = 0,
    var t: Int = 0,
    var k: Double = 0.0,
    var sigma: Double = 0.0,
    var sigma2: Double = 0.0,
    var q: Double = 0.0,
    var r: Double = 0.0,
    var price: Double = 0.0,
    var tIndex: Int = 0,
    var number: Int = 1,
    var lotSize: Int = 0,
    var callPutType: Int = 3,
    var buySellType: Int = 0,
    var optionPrice: Double = 0.0,
    var N: Int = 0,
    var isSameEnd: Boolean = false,
    var isExp: Boolean = true,
    var lots: Int = 1,
    var isStock: Boolean = false
) : IBean {
    companion object {
        const val D_ZERO = 0.0
        const val I_ZERO = 0
    }

    /**
     * These are body properties, so the data-class equals and copy and the custom hashCode ignore
     * them.
     */
    var calSigma: Double = D_ZERO
    var calSigma2: Double = D_ZERO
    var optionPrice2: Double = D_ZERO

    fun calSigma() {
        // A volatility of "10" gives an ivChange of 1.1, so a sigma of 0.2 becomes a calSigma of
        // 0.22; a zero parse leaves sigma unchanged.
        val ivChange = TextFormatUtils.parseDoubleOrZero(PLAFragment.opParam.volatility) / 100 + 1
        calSigma = sigma * ivChange
    }

    fun calSigma2() {
        val ivChange = TextFormatUtils.parseDoubleOrZero(PLAFragment.opParam.volatility) / 100 + 1
        calSigma2 = sigma2 * ivChange
    }

    /**
     * The comparison is exact, so only a price of precisely zero counts as missing.
     */
    fun isPriceNull() = optionPrice == D_ZERO

    fun rateT() = if (isExp) t else tIndex

    // isStock is left out of the hash
    override fun hashCode(): Int = Objects.hash(
        s, t_, t, k, sigma, sigma2, q, r, price, tIndex, number, lotSize, callPutType, buySellType,
        optionPrice, N, isSameEnd, isExp, lots
    )

    /**
     * Restores the constructor defaults, such as number 1, callPutType 3 and isExp true, and
     * zeroes the derived fields.
     */
    fun reset() {
        s = D_ZERO
        t_ = I_ZERO
        t = I_ZERO
        k = D_ZERO
        sigma = D_ZERO
        sigma2 = D_ZERO
        q = D_ZERO
        r = D_ZERO
        price = D_ZERO
        tIndex = I_ZERO
        number = 1
        lotSize = I_ZERO
        callPutType = 3
        buySellType = 0
        optionPrice = D_ZERO
        N = I_ZERO
        isSameEnd = false
        isExp = true
        lots = 1
        isStock = false
        calSigma = D_ZERO
        calSigma2 = D_ZERO
        optionPrice2 = D_ZERO
    }
}
