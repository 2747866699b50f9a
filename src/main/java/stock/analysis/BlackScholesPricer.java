/*
 * Prices calls and puts with the Black-Scholes formula including a continuous yield q, sharing the
 * d1/d2 helpers and one standard normal distribution.
 */
package stock.analysis;

import org.apache.commons.math3.distribution.NormalDistribution;

public class BlackScholesPricer {

    /**
     * 计算Call
     *
     * @param S 当前标的价格
     * @param K 行权价
     * @param T 剩余天数
     * @param r 无风险利率
     * @param q 分红率
     * @param v 波动率
     * @return 看涨期权理论价格
     */
    public static double callPrice(double S, double K, double T, double r, double q, double v) {

        // T is divided by 365 before use; T = 73 gives t = 0.2.
        double t = T / 365;
        double e1 = Math.pow(Math.E, -q * t);
        double e2 = Math.pow(Math.E, -r * t);
        double d1 = computeD1(S, K, t, r, q, v);
        double d2 = computeD2(d1, t, v);
        // S·e^(−q·t)·N(d1) − K·e^(−r·t)·N(d2).
        return e1 * S * normalCdf(d1) - K * e2 * normalCdf(d2);


    }

    private static double computeD1(double S, double K, double T, double r, double q, double v) {
        // With v or T equal to 0 the denominator is zero, so d1 comes out infinite or NaN.
        return (Math.log(S / K) + (r - q + Math.pow(v, 2.0) * 0.5) * T) / (v * Math.sqrt(T));
    }

    private static double computeD2(double d1, double T, double v) {
        return d1 - v * Math.sqrt(T);
    }

    public static double putPrice(double S, double K, double T, double r, double q, double v) {
        double t = T / 365;
        // Here e1 discounts by r and e2 by q, the reverse of callPrice.
        double e1 = Math.pow(Math.E, -r * t);
        double e2 = Math.pow(Math.E, -q * t);
        double d1 = computeD1(S, K, t, r, q, v);
        double d2 = computeD2(d1, t, v);
        return e1 * K * normalCdf(-d2) - e2 * S * normalCdf(-d1);
    }

    /**
     * One distribution instance serves every price call.
     */
    private static final NormalDistribution standardNormal = new NormalDistribution(0.0, 1.0);

    private static double normalCdf(double x) {

        return standardNormal.cumulativeProbability(x);

    }

}
