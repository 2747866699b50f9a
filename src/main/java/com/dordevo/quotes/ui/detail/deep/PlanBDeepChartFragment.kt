package com.dordevo.quotes.ui.detail.deep

/**
 * The depth chart placed when the page is opened with "quote_plan_b"; it draws as DeepChartFragment.
 */
class PlanBDeepChartFragment : DeepChartFragment()
