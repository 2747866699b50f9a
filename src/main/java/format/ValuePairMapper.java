/*
 * Maps an income maximum and a profit maximum to an array of doubles.
 */
package format;

public interface ValuePairMapper {
	double[] compute(double incomeMaxin, double profitMax);
}
