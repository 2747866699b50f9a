/*
 * Shared mutable tab settings; defaultTab selects the initially shown rankings page.
 */
package com.dordevo.quotes_rankings

object RankingsTabState {

    var defaultTab: Int = 0

    var currentTab: Int = 0

    var firstTab: Int = 0

    var enabled = true
}
