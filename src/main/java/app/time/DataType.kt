/*
 * Two-value enum that separates numeric data from time data.
 */
package app.time

enum class DataType {
    NUMERIC,
    TIME
}
