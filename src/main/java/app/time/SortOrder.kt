/*
 * Two-value enum stating whether lower or higher values rank better.
 */
package app.time

enum class SortOrder {
    LowerIsBetter,
    HigherIsBetter
}
