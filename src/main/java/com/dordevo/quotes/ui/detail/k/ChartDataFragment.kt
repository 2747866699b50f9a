package com.dordevo.quotes.ui.detail.k

/**
 * The chart page's data layer between the draw servers (ServerFragment) and the period tabs
 * (TabBizFragment).
 */
abstract class ChartDataFragment : ServerFragment()
