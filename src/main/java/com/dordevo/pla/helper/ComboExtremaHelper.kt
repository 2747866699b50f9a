/*
 * Computes a stock-and-option position's largest and smallest profit as display strings, using
 * "+∞" or "-∞" when the payoff keeps rising or falling above every strike. calculate validates the
 * legs, turns lots into signed weights, and derives beta and gamma, the slope and constant term of
 * the payoff far above all strikes. Spot 0 and every strike are candidate spots. When an option is
 * still live, the weighted delta sum also locates the spots where the position's delta changes
 * sign. The P&L at the candidates, plus gamma for a flat tail, gives the bounds.
 */
package com.dordevo.pla.helper

import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.dordevo.pla.bean.PLACalcParam
import com.dordevo.pla.util.OptionCalcUtil
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.nextDown
import kotlin.math.nextUp
import kotlin.math.pow
import kotlin.math.sqrt

object ComboExtremaHelper {

    /**
     * Sums weight times per-leg delta, the slope of the position's value at spot. The scans look
     * for sign changes of this sum. checkActive runs on every call, so a caller can stop a long
     * scan only by throwing from it.
     */
    private fun portfolioPayoff(
        checkActive: () -> Unit,
        legs: List<PLACalcParam>,
        n: List<Double>,
        spot: Double
    ): Double {
        checkActive()
        var sum = 0.0
        legs.forEachIndexed { index, leg ->
            sum += n[index] * delta(spot, leg)
        }
        return sum
    }

    // Black-Scholes d1 with a small epsilon in the denominator to avoid division by zero.
    private fun computeD1(s: Double, leg: PLACalcParam): Double {
        val t = leg.t_.toDouble() / 365.0
        return (ln(s / leg.k) + (leg.r - leg.q + leg.calSigma.pow(2) / 2.0) * t) / (leg.calSigma * sqrt(t) + 1.0e-6)
    }

    /**
     * Stocks give 1, and expired options give the step of their intrinsic payoff, which is 0
     * exactly at the strike. A live option adds the chain-rule terms through d1 and d2, which
     * cancel in exact Black-Scholes and stay near zero here, to e^(-qT)·N(d1) for a call or
     * -e^(-qT)·N(-d1) for a put. Any callPutType other than 3 is treated as a put.
     */
    private fun delta(spot: Double, leg: PLACalcParam): Double {
        if (leg.isStock) return 1.0
        val isCall = leg.callPutType == 3
        if (leg.t_ == 0) {
            return when {
                isCall && spot > leg.k -> 1.0
                isCall -> 0.0
                spot < leg.k -> -1.0
                else -> 0.0
            }
        }
        val t = leg.t_.toDouble() / 365.0
        val qFactor = exp(-leg.q * t)
        // At spot 0, ln(0) would make d1 infinite, so the limits are returned directly.
        if (spot == 0.0) {
            return if (isCall) 0.0 else -qFactor
        }
        val vol = leg.calSigma * sqrt(t) + 1.0e-6
        val d1 = computeD1(spot, leg)
        val d2 = d1 - leg.calSigma * sqrt(t)
        val normal = OptionCalcUtil.getDistribution()
        val pdfTerm = (qFactor * normal.density(d1) - leg.k * exp(-leg.r * t) * normal.density(d2) / spot) / vol
        return pdfTerm + if (isCall) qFactor * normal.cumulativeProbability(d1) else -qFactor * normal.cumulativeProbability(-d1)
    }

    /**
     * Returns the displayed (max, min) pair, or null on rejected input, on any non-finite value,
     * or when the tail search does not settle.
     */
    fun calculate(
        legs: List<PLACalcParam>,
        spot: Double,
        diagnostics: (String) -> Unit,
        checkActive: () -> Unit
    ): Pair<String, String>? {
        checkActive()
        val optionLegs = legs.filter { !it.isStock }
        val hasLiveOption = optionLegs.any { it.t_ > 0 }
        if (!spot.isFinite() || spot <= 0 || optionLegs.isEmpty()) return null
        if (legs.any {
                it.lots <= 0 ||
                        it.lotSize <= 0 ||
                        !it.optionPrice.isFinite() ||
                        it.optionPrice < 0 ||
                        it.buySellType !in listOf(0, 1)
            }
        ) return null
        // Volatility, r and q are required only when some option is live. In that case they are
        // checked on every option leg, expired ones included.
        if (optionLegs.any {
                !it.k.isFinite() || it.k <= 0 || it.t_ < 0 ||
                        it.callPutType !in listOf(3, 6) ||
                        (hasLiveOption && (!it.calSigma.isFinite() || it.calSigma <= 0 || !it.r.isFinite() || !it.q.isFinite()))
            }
        ) return null

        // BigDecimal keeps the lot products and the beta sum exact, so the sign tests on betaExact
        // are not disturbed by rounding.
        val signedLots = legs.map { leg ->
            BigDecimal.valueOf(leg.lots.toLong())
                .multiply(BigDecimal.valueOf(leg.lotSize.toLong()))
                .let { if (leg.buySellType == 1) it.negate() else it }
        }
        val weights = signedLots.map { it.toDouble() }

        // Stocks and calls determine the slope of the payoff for large spot prices.
        val linearIndices = legs.indices.filter { legs[it].isStock || legs[it].callPutType == 3 }
        val betaExact = linearIndices.fold(BigDecimal.ZERO) { acc, i ->
            acc.add(signedLots[i])
        }
        val beta = betaExact.toDouble()

        // With linear weights 100 and -200, betaScale is 300, and slopeEps and derivativeEps are
        // both 3e-8. A scale of 1 gives slopeEps 1e-10 and derivativeEps its 1e-8 floor.
        val betaScale = linearIndices.sumOf { abs(weights[it]) }.coerceAtLeast(1.0)
        val slopeEps = betaScale * 1e-10
        val derivativeEps = maxOf(slopeEps, 1e-8)

        // Each call contributes minus its strike, discounted by e^(-rT) when live, and every leg
        // contributes minus its price, all times the weight. Take expired calls +100 at K 50 with
        // price 3 and -100 at K 60 with price 1. Then beta is 0 and gamma = 100·(-53) - 100·(-61)
        // = 800, the flat tail profit.
        val gammaParts = legs.mapIndexed { index, leg ->
            val present = if (leg.isStock || leg.callPutType == 6) {
                0.0
            } else if (leg.t_ == 0) {
                leg.k
            } else {
                exp(leg.t_ * -leg.r / 365) * leg.k
            }
            weights[index] * (-present - leg.optionPrice)
        }
        val gamma = gammaParts.sum()

        if (!beta.isFinite() || !gamma.isFinite()) return null

        fun formatBound(value: Double): String {
            val coerced = if (abs(value) <= 1.0e-8) 0.0 else value
            return roundToTwoDecimals(coerced.toString()) ?: ""
        }

        // Stocks earn s minus their price and options take the per-unit profit from
        // OptionCalcUtil. Each is scaled by the signed weight.
        fun expiryPnl(s: Double): Double {
            checkActive()
            var total = 0.0
            legs.forEachIndexed { index, leg ->
                val perLeg = if (leg.isStock) {
                    s - leg.optionPrice
                } else {
                    OptionCalcUtil.calculateOptionProfit(
                        s,
                        leg.k,
                        leg.t_,
                        leg.calSigma,
                        leg.q,
                        leg.r,
                        1,
                        1,
                        leg.optionPrice,
                        leg.callPutType,
                        0
                    )
                }
                total += weights[index] * perLeg
            }
            return total
        }

        val strikes = optionLegs.map { it.k }.distinct().sorted()
        // Expiry payoffs are piecewise linear and can only turn at 0 or a strike, so these points
        // are always candidates.
        val breakpoints = mutableListOf<Double>().apply { add(0.0); addAll(strikes) }

        var tailValue: Double? = null
        if (hasLiveOption) {
            // Double the upper bound until the delta has settled at tailSlope for two consecutive windows.
            // Far above every strike a live call's delta tends to e^(-qT) rather than 1.
            val tailSlope = linearIndices.sumOf { i ->
                val leg = legs[i]
                if (leg.isStock || leg.t_ == 0) weights[i] else weights[i] * exp(-leg.q * leg.t_.toDouble() / 365.0)
            }
            // Take spot 100 and top strike 120: the windows are [240, 480], then [480, 960]. upper
            // doubles before the stability check, so two stable windows in a row leave it at 960.
            // Twenty windows without that, or overflow, give null.
            var upper = 2.0 * maxOf(spot, strikes.last())
            var stableRounds = 0
            var isAsymptotic = false
            for (attempt in 0 until 20) {
                val threshold = 2.0 * upper
                val curvatureFinite = upper.isFinite() && threshold.isFinite()
                if (!curvatureFinite) return null
                val samples = (0..500).map { i ->
                    val s = upper + (threshold - upper) * i / 500.0
                    portfolioPayoff(checkActive, legs, weights, s)
                }
                if (samples.any { !it.isFinite() }) return null
                // A window is stable only if every live option has d1 ≥ 8 at its lower end, all
                // samples lie within derivativeEps of tailSlope, and there is no sign flip. Any
                // failure resets the count.
                val legsSaturated = optionLegs
                    .filter { it.t_ > 0 }
                    .all { leg -> computeD1(upper, leg) >= 8.0 }
                val nearLinear = samples.all { abs(it - tailSlope) <= derivativeEps }
                val signFlip = samples.zipWithNext().any { (a, b) ->
                    a != 0.0 && b != 0.0 && (a < 0.0) != (b < 0.0)
                }
                if (legsSaturated && nearLinear && !signFlip) {
                    stableRounds++
                } else {
                    stableRounds = 0
                }
                upper = threshold
                if (stableRounds >= 2) {
                    isAsymptotic = true
                    break
                }
            }
            if (!isAsymptotic) return null
            tailValue = upper
            // The grid covers [0, upper] in 500 steps merged with the strikes, so no interval
            // straddles a strike. With upper 960 the step is 1.92.
            val scanPoints = (0..500).map { i -> i * upper / 500.0 }
            val scanBreakpoints = (scanPoints + strikes).distinct().sorted()
            // Grid points where the delta is exactly zero and changes sign around them.
            scanBreakpoints.forEachIndexed { index, value ->
                if (index in 1 until scanBreakpoints.lastIndex) {
                    val y = portfolioPayoff(checkActive, legs, weights, value)
                    if (!y.isFinite()) return null
                    // Strikes are skipped because they are already breakpoints. A grid zero counts
                    // only when the midpoints on either side have strictly opposite signs.
                    if (value !in strikes && y == 0.0) {
                        val left = portfolioPayoff(
                            checkActive,
                            legs,
                            weights,
                            scanBreakpoints[index - 1] / 2.0 + value / 2.0
                        )
                        val right = portfolioPayoff(
                            checkActive,
                            legs,
                            weights,
                            value / 2.0 + scanBreakpoints[index + 1] / 2.0
                        )
                        if (!left.isFinite() || !right.isFinite()) return null
                        if (left != 0.0 && right != 0.0 && (left < 0.0) != (right < 0.0)) {
                            breakpoints.add(value)
                        }
                    }
                }
            }
            // Bisect every grid interval in which the delta changes sign.
            scanBreakpoints.zipWithNext().forEach { (left, right) ->
                var a = left.nextUp()
                var b = right.nextDown()
                // Stepping one ulp inward keeps strikes and grid zeros, handled above, out of the
                // bracket.
                var fa = portfolioPayoff(checkActive, legs, weights, a)
                val fb = portfolioPayoff(checkActive, legs, weights, b)
                if (!fa.isFinite() || !fb.isFinite()) return null
                if ((fa < 0.0) != (fb < 0.0) && fa != 0.0 && fb != 0.0) {
                    // Each step keeps the half whose sign matches fa. It stops at a width of 1e-8
                    // or when the midpoint equals an end, and an exact zero collapses the bracket.
                    for (step in 0 until 80) {
                        val m = a / 2.0 + b / 2.0
                        if (b - a <= 1.0e-8 || m == a || m == b) break
                        val fm = portfolioPayoff(checkActive, legs, weights, m)
                        if (!fm.isFinite()) return null
                        if (fm == 0.0) {
                            a = m
                            b = m
                            break
                        }
                        if ((fm < 0.0) == (fa < 0.0)) {
                            a = m
                            fa = fm
                        } else {
                            b = m
                        }
                    }
                    breakpoints.add(a / 2.0 + b / 2.0)
                }
            }
        }

        // A flat tail adds its level gamma as a candidate. A nonzero beta is instead shown as
        // infinity on that side.
        val candidates = breakpoints.distinct().map(::expiryPnl).toMutableList()
        if (betaExact.signum() == 0) candidates.add(gamma)
        if (candidates.any { !it.isFinite() }) return null
        val finiteMax = candidates.maxOrNull() ?: return null
        val finiteMin = candidates.minOrNull() ?: return null
        // The shown max is never below 0 and the shown min never above 0. For example, candidates
        // -300 and -100 show a max of 0 and a min of -300.
        val display = Pair(
            if (betaExact.signum() > 0) "+∞" else formatBound(maxOf(0.0, finiteMax)),
            if (betaExact.signum() < 0) "-∞" else formatBound(minOf(0.0, finiteMin))
        )
        val rawMax = if (beta > 0.0) "+∞" else finiteMax
        val rawMin = if (beta < 0.0) "-∞" else finiteMin
        diagnostics(
            buildString {
                append("legs=")
                append(legs.mapIndexed { index, leg -> listOf(leg.isStock, leg.callPutType, leg.buySellType, leg.lots, leg.lotSize, weights[index], leg.k, leg.optionPrice, leg.t_) })
                append(", N=")
                append(weights.filterIndexed { index, _ -> legs[index].isStock }.sum())
                append(", betaParts=")
                append(linearIndices.map { signedLots[it] })
                append(", beta=")
                append(betaExact)
                append(" (精确求和), slopeEps=")
                append(slopeEps)
                append(", gammaParts=")
                append(gammaParts)
                append(", gamma=")
                append(gamma)
                append(", TailValue=")
                append(if (betaExact.signum() == 0) gamma else null)
                append(", U_ext=")
                append(tailValue)
                append(", derivativeEps=")
                append(derivativeEps)
                append(", candidates=")
                append(breakpoints.distinct().zip(candidates))
                append(", finiteMax=")
                append(finiteMax)
                append(", finiteMin=")
                append(finiteMin)
                append(", rawMax=")
                append(rawMax)
                append(", rawMin=")
                append(rawMin)
                append(", display=")
                append(display)
            }
        )
        return display
    }
}
