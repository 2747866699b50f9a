/*
 * Holds one year's chart point: a nullable axisValue and yoyValue, each beside its display text.
 */
package com.draledor.stock.ui.widget

import bean.QuoteBean

data class FinanceChartEntry(val year:String,val axisValue: Double?, val amountText:String,val yoyValue:Double?,val yoyText:String,):QuoteBean
