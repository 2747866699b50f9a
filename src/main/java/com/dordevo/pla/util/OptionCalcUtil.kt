/*
 * Option pricing and probability helpers built on a lognormal price model and the standard normal
 * distribution. calculateProbability checks its inputs, picks a time span in years and returns
 * either the probability that the price ends at or below s or the density at s.
 * calculateOptionProfit prices a call or put with the Black-Scholes formula with dividend yield q
 * and multiplies the gap to optionPrice by lots times lotSize. Days become years by dividing by
 * 365, and a 1e-6 term keeps denominators above zero.
 */
package com.dordevo.pla.util

import org.apache.commons.math3.distribution.NormalDistribution

import kotlin.math.E
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

object OptionCalcUtil {
    
    /**
     * One shared standard normal, also returned by getDistribution.
     */
    private val standardNormal = NormalDistribution(0.0, 1.0)

    fun calculateProbability(s: Double, s0: Double, remainingDays: Int, elapsedDays: Int, sigma: Double,
                            q: Double, r: Double, expiry: Boolean, cumulative: Boolean, expiryYears: Double): Double {
        // 1. 确定时间参数：到期概率使用传入的年数，历史参考概率看已经过去的自然天数。
        val T = if (expiry) expiryYears else elapsedDays.toDouble() / 365
        
        // 2. 参数验证 - 检查NaN、Infinity和边界值
        if (T.isNaN() || T.isInfinite() || T <= 0) return 0.0
        if (sigma.isNaN() || sigma.isInfinite() || sigma <= 0) return 0.0
        if (s0.isNaN() || s0.isInfinite() || s0 <= 0) return 0.0
        if (r.isNaN() || r.isInfinite()) return 0.0
        if (q.isNaN() || q.isInfinite()) return 0.0
        
        return if (cumulative) {
            // 4. 计算累计概率
            calculateExerciseProbability(s, s0, T, sigma, q, r, elapsedDays, expiry)
        } else {
            // 5. 计算点概率密度
            val deltaT = if (expiry) elapsedDays else 0
            // The density carries the base price forward by elapsedDays only when expiry is set;
            // otherwise it uses s0 as is.
            lognormalDensity(s, T, sigma, q, r, s0, deltaT)
        }
    }
    
    private fun normalCdf(x: Double): Double {
        return standardNormal.cumulativeProbability(x)
    }

    fun getDistribution(): NormalDistribution {
        return standardNormal
    }
    
    /**
     * P(price at T <= s) = N((ln(s/S) - (mu - sigma^2/2)T) / (sigma*sqrt(T))), where S is s0,
     * carried forward at rate r - q over elapsedDays when isMaturity is set.
     */
    private fun calculateExerciseProbability(s: Double, s0: Double, T: Double, sigma: Double, q: Double, r: Double, elapsedDays: Int, isMaturity: Boolean): Double {
        // 1. 风险中性漂移参数
        val mu = r - q

        // 2. 调整后的基础价格（到期概率按已过天数做远期调整，否则直接用 s0）
        val adjustedS0 = if (isMaturity) {
            s0 * exp(mu * (elapsedDays.toDouble() / 365))
        } else {
            s0
        }
        
        // 3. 漂移率
        val drift = mu - 0.5 * sigma.pow(2)
        val logArg = s / adjustedS0
        
        // Example: s = s0, mu = 0, sigma = 0.2 and T = 1 give (0 + 0.02) / 0.2 = 0.1, so about
        // 0.54.
        return normalCdf((ln(logArg) - drift * T) / (sigma * sqrt(T) + 1e-6))
    }
    
    /**
     * Lognormal density at s with log-mean ln(adjustedS0) + (mu - sigma^2/2)T and log-variance
     * sigma^2 T.
     */
    private fun lognormalDensity(s: Double, T: Double, sigma: Double, q: Double, r: Double,
                                s0: Double, deltaT: Int): Double {
        val mu = r - q                               // 风险中性漂移
        
        // 1. 计算调整后的基础价格
        val adjustedS0 = s0 * exp(mu * (deltaT.toDouble() / 365))
        
        // 2. 对数标准化
        val numerator = ln(s / adjustedS0)
        val denominator = 2 * T * sigma.pow(2) + 1e-6  // 防止分母为零
        
        // 3. 指数项
        val exponent = -(numerator - (mu - 0.5 * sigma.pow(2)) * T).pow(2) / denominator
        
        return 1.0 / (s * sigma * sqrt(2 * PI * T) + 1e-6) * E.pow(exponent)
    }

    /**
     * Linear position value: 2 lots of 100 at price 10 with s = 12 give 400.
     */
    fun calculateStockProfit(s: Double, price: Double, lots: Int, lotSize: Int): Double {
        return (lots * lotSize * (s - price))
    }

    fun calculateOptionProfit(s: Double, k: Double, remainingDays: Int, sigma: Double, q: Double, r: Double,
                             lots: Int, lotSize: Int, optionPrice: Double, callPutType: Int, buySellType: Int): Double {

        // The two type codes are dispatched on their sum: 3 and 4 use the call model price, 6 and
        // 7 the put; 3 and 6 return model price minus optionPrice, 4 and 7 the reverse, scaled by
        // lots times lotSize. Any other sum gives 0.0.
        val result = when (callPutType + buySellType) {
            3 -> {
                val basePrice = callPriceError(s, k, remainingDays, sigma, q, r, optionPrice)
                (lots * lotSize) * basePrice
            }
            4 -> {
                val basePrice = callPriceResidual(s, k, remainingDays, sigma, q, r, optionPrice)
                (lots * lotSize) * basePrice
            }
            6 -> {
                val basePrice = putPriceError(s, k, remainingDays, sigma, q, r, optionPrice)
                (lots * lotSize) * basePrice
            }
            7 -> {
                val basePrice = putPriceResidual(s, k, remainingDays, sigma, q, r, optionPrice)
                (lots * lotSize) * basePrice
            }
            else -> 0.0
        }
        
        return result
    }

    private fun callPriceError(s: Double, k: Double, remainingDays: Int, sigma: Double, q: Double, r: Double, optionPrice: Double): Double {
        return callPrice(s, k, remainingDays, sigma, q, r) - optionPrice
    }

    private fun putPriceError(s: Double, k: Double, remainingDays: Int, sigma: Double, q: Double, r: Double, optionPrice: Double): Double {
        return putPrice(s, k, remainingDays, sigma, q, r) - optionPrice
    }

    private fun callPriceResidual(s: Double, k: Double, remainingDays: Int, sigma: Double, q: Double, r: Double, optionPrice: Double): Double {
        return optionPrice - callPrice(s, k, remainingDays, sigma, q, r)
    }

    private fun putPriceResidual(s: Double, k: Double, remainingDays: Int, sigma: Double, q: Double, r: Double, optionPrice: Double): Double {
        return optionPrice - putPrice(s, k, remainingDays, sigma, q, r)
    }

    private fun callPrice(s: Double, k: Double, remainingDays: Int, sigma: Double, q: Double, r: Double): Double {
        // At zero days left the call is worth its intrinsic value, e.g. 10 for s = 110 and k =
        // 100.
        if (remainingDays == 0) return max(s - k, 0.0)

        val t = remainingDays.toDouble() / 365
        val d1 = computeD1(s, k, t, sigma, q, r)
        val d2 = computeD2(d1, t, sigma)
        // Black-Scholes call with continuous dividend yield q discounting the spot and rate r
        // discounting the strike.
        return s * exp(-q * t) * normalCdf(d1) - k * exp(-r * t) * normalCdf(d2)
    }

    private fun putPrice(s: Double, k: Double, remainingDays: Int, sigma: Double, q: Double, r: Double): Double {
        // At zero days left the put is worth k - s floored at 0, e.g. 5 for k = 100 and s = 95.
        if (remainingDays == 0) return max(k - s, 0.0)

        val t = remainingDays.toDouble() / 365
        val d1 = computeD1(s, k, t, sigma, q, r)
        val d2 = computeD2(d1, t, sigma)
        return k * exp(-r * t) * normalCdf(-d2) - s * exp(-q * t) * normalCdf(-d1)
    }

    private fun computeD1(s: Double, k: Double, t: Double, sigma: Double, q: Double, r: Double): Double {
        val numerator = ln(s / k) + (r - q + sigma.pow(2) / 2) * t
        val denominator = sigma * sqrt(t) + 1e-6
        return numerator / denominator
    }

    private fun computeD2(d1: Double, t: Double, sigma: Double): Double {
        return d1 - sigma * sqrt(t)
    }
}
