/*
 * Three horizontal placements, left, right or middle, private to this file.
 */
package com.hs.quotes.detail.tab.option.widget

private enum class PricePosition {
    LEFT,
    RIGHT,
    MIDDLE
}
