/*
 * The two kinds of source change: group changes and stock changes.
 */
package com.hs.kmp.biz.watchlist.core

enum class SourceChangeType {
    GROUP_CHANGED,
    STOCK_CHANGE,
}
