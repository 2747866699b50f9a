/*
 * Lets a type expose an amount and a rate as nullable strings.
 */
package analysis.chart

interface AmountRate {
    fun getAmount(): String?

    fun getRate(): String?
}
